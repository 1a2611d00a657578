package com.obtetra.helios.android.util.audio;

/**
 * Converts 44.1 kHz 16-bit little-endian mono PCM into 8 kHz linear PCM and 8 kHz u-law, one
 * output sample per step.
 */
public class AudioConverter
{
    private static final short ULAW_BIAS = 0x21; // Bias out values
    private static final short ULAW_CLIP = 8159; // Clip out values

    // Bornes de fin des segments pour l'encodage u-law
    private static final short[] SEGMENT_UEND = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};
    // Tableau pour la conversion du 16 bits en 8 bits
    private final byte[] mPCMULookupTable;

    //Helios audio stream always set its frequency to 8kHz
    private static final int AUDIO_FORMAT_FREQUENCY_OUT = 8000;

    //
    // Audio input format
    //
    //Sampling frequency of the input
    private static final int AUDIO_FORMAT_FREQUENCY_IN = 44100;

    public AudioConverter()
    {
        // The table covers all 65536 16-bit patterns, so each conversion becomes one array lookup
        // instead of a per-sample encode.
        mPCMULookupTable = initializePcmuLookupTable();
    }


	//**********************************************************************************************
	// convert44kPCUM16To8kPCMU16
    // Convert 44kHz pulse code modulation on 16 bits to 8kHz pulse code modulation on 16 bits
    // and to 8kHz u-law
	//**********************************************************************************************
    public void convert44kPCUM16To8kPCMU16(byte[] i_In44kPCM16, byte[] o_out8kPCM16, byte[] o_out8kPCMU, int i_InSize, int i_OutSize)
    {
        // Zero or negative sizes write nothing and leave both output arrays untouched.
        if((i_InSize <= 0) || (i_OutSize <= 0))
            return;

        short temp;
        final int data_size = 2;
        int in10k_pos = 0;
        int in_pos = 0;
        int out_pos = 0;

        // The loop is bounded only by i_OutSize, so the caller must keep i_OutSize samples within
        // all three arrays; the input must hold at least 2 * (5.5 * i_OutSize) bytes.
        for(int i = 0; i < i_OutSize; i++)
        {
            // in10k_pos counts samples, so it is doubled to get the byte offset of the sample's
            // low byte.
            in_pos = data_size * in10k_pos;

            // Copy the two bytes of the PCM 16 bits into the new array
            o_out8kPCM16[out_pos++] = i_In44kPCM16[in_pos];
            o_out8kPCM16[out_pos++] = i_In44kPCM16[in_pos + 1];

            // Advance the input sample index alternately by 5 and 6 samples (44.1kHz -> 8kHz)
            if((i & 1) == 0)
                in10k_pos += 5;
            else
                in10k_pos += 6;

            //note : android uses little-endian bytes
            temp = (short) (i_In44kPCM16[in_pos] & 0xFF); // 8 bits lowest part 16 bits
            // The high byte is sign-extended by the shift; the cast to short keeps only 16 bits,
            // so the value is the signed sample.
            temp |= (i_In44kPCM16[in_pos + 1] << 8); // Add the 8 bits highest part of 16 bits
            // Masking with 0xFFFF turns the signed sample into an index from 0 to 65535, matching
            // the table built from (short) sample.
            o_out8kPCMU[i] = mPCMULookupTable[temp & 0xFFFF];
        }
    }


    // Cette fonction se charge de remplir le tableau de conversion entre le 16 bits et le 8 bits.
    private byte[] initializePcmuLookupTable()
    {
        // One entry per 16-bit value; index n holds the code for the sample whose bit pattern is
        // n.
        byte tbl[] = new byte[65536];
        for(int sample = 0; sample < 65536; ++sample)
            tbl[sample] = linear2ulaw((short) sample);

        return tbl;
    }

    // Cette méthode convertit un échantillon 16 bits en u-law 8 bits
    private static byte linear2ulaw(short sample)
    {
        short sign;
        // Dropping two bits brings the 16-bit sample into the 14-bit range that the clip and
        // segment bounds are expressed in.
        sample = (short) (sample >> 2);
        if(sample < 0)
        {
            // Negation cannot overflow here because after the shift the smallest value is -8192.
            sample = (short) -sample;
            // mask are 8 bits compliant
            sign = 0x7f;
        }
        else
        {
            // mask are 8 bits compliant
            sign = 0xff;
        }
        // Example: 32767 >> 2 = 8191 is clipped to 8159, and 8159 + 0x21 = 8192 then lands in the
        // last segment.
        if(sample > ULAW_CLIP)
            sample = ULAW_CLIP;            // clip the magnitude

        sample = (short) (sample + ULAW_BIAS);
        // The exponent is the first segment whose upper bound holds the biased magnitude; 8 means
        // it exceeds 0x1FFF.
        final short exponent = search(sample);
        final byte ret;
        if(exponent >= 8)
        {
            // Beyond the last segment the result is the largest magnitude code, with its sign.
            ret = (byte) (0x7f ^ sign);
        }
        else
        {
            // Example: magnitude 100 + 33 = 133 is in segment 2 (<= 0xFF), so the mantissa is (133
            // >> 3) & 0x0F = 0.
            final byte mantissa = (byte) ((sample >> (exponent + 1)) & 0x0F);
            // mask are 8 bits compliant
            ret = (byte) (((exponent << 4) | mantissa) ^ sign);
        }

        return ret;
    }

    /**
     * Returns 0 to 7 for the segment holding val, or 8 when val is above every bound.
     */
    private static short search(short val)
    {
        for(short i = 0; i < 8; i++)
        {
            if(val <= SEGMENT_UEND[i])
                return i;
        }

        return 8; // not found
    }

    /**
     * Returns the byte length of the 8 kHz PCM16 output for a 44.1 kHz PCM16 input of i_PcmInSize
     * bytes; non-positive input gives 0.
     */
    public static int computeDownsampleSize(int i_PcmInSize)
    {
        if(i_PcmInSize <= 0)
            return 0;

        final int data_Size = 2;
        final double dwsize_number = (i_PcmInSize / (double) data_Size) * AUDIO_FORMAT_FREQUENCY_OUT / AUDIO_FORMAT_FREQUENCY_IN;

        // Example: 5292 bytes = 2646 samples becomes 480.0 samples, so 960 bytes; any fraction
        // rounds up to a whole sample.
        return (int) (data_Size * Math.ceil(dwsize_number)); // Round up in order to avoid data loss
    }
}
