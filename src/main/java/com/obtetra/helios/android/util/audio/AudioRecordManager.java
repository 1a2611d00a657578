package com.obtetra.helios.android.util.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Records 44.1 kHz mono PCM on its own thread, converts it to 8 kHz u-law and posts it to the
 * listener together with level meter updates.
 */
public class AudioRecordManager
{
	// Audio sound channel
    private static final int AUDIO_FORMAT_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    // Audio signal duration in ms
    private static final double AUDIO_FORMAT_DURATION = 60;
    // Audio encoding
    private static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // Audio recorder thread
    private static final String AUDIO_RECORDER_THREAD_NAME = "AudioRecorder Thread";
    // Audio data formatage
    private static final int AUDIO_FORMAT_DATA_SIZE = 2;
    // Audio recorder buffer size parameter (for internal buffer)
    private static final int NUMBER_OF_RECORDED_BUFFER = 4;
    //
    // Audio input format
    //
    //Sampling frequency of the input
    private static final int AUDIO_FORMAT_FREQUENCY_IN = 44100;

    // Max role over for sequence number (16 bits)
    private static final int SEQUENCE_NUMBER_MAX = 65535;

    // Block for Audio Recording
    // Buffer 44kHz
    private byte[] mBuffer44kPcm16;
    // Buffer 8kHz LIN16
    private byte[] mBuffer8kPcm16;
    // Buffer 8kHz uLaw
    private byte[] mBuffer8kPcmu;
    // Current level for metering
    private LevelMeterState mLevelsNormalized;
    // Peak/Avg levels for display
    private LevelMeterState mLevelsDecibels;

    private AudioConverter mAudioConverter;

    private AudioRecord mAudioRecord;
    private AudioManager mAudioManager;

    //
    // Private Listeners
    //
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private BroadcastReceiver mBlueToothBroadcastReceiver;

    private Thread mRecorderThread;

    private boolean isRecording;
    private boolean isBlueToothHeadsetReady;
    private boolean isBlueToothScoStarted;
    private int mSequence;

    private Context mContext;

    // Listener for recorded audio data, levels and errors
    private AudioRecordListener mAudioRecordListener;

    // Level Handler & Event
    private Handler mHandler;
    private Runnable mLevelMeterHandlerEvent;
    // Interval that the level event is posted.
    private static final int AUDIO_LEVEL_INTERVAL = 25;



    public AudioRecordManager(Context context, AudioConverter i_AudioConverter, AudioManager i_AudioManager, AudioRecordListener i_AudioRecordListener)
    {
        mContext = context;
        mAudioConverter = i_AudioConverter;
        mAudioManager = i_AudioManager;
        mAudioRecordListener = i_AudioRecordListener;

        // Errors raised while initializing the recorder are posted through the handler
        mHandler = new Handler();

        // The buffer is the larger of the platform minimum and 60 ms of audio: 60 * 44100 / 1000 =
        // 2646 samples, which is 5292 bytes.
        int bufferSize = computeBufferSize(AUDIO_FORMAT_FREQUENCY_IN, AUDIO_FORMAT_CHANNEL, AUDIO_FORMAT_ENCODING);

        mBuffer44kPcm16 = new byte[bufferSize];
        mBuffer8kPcm16 = new byte[AudioConverter.computeDownsampleSize(bufferSize)];
        // u-law uses one byte per sample, so it needs half the PCM16 byte count.
        mBuffer8kPcmu = new byte[AudioConverter.computeDownsampleSize(bufferSize) / 2];

        // May return null or an uninitialized recorder; startRecording checks both before it uses
        // it.
        mAudioRecord = initializeAudioRecord(bufferSize);

        isRecording = false;

        // Read once here and afterwards kept current by the Bluetooth receiver.
        isBlueToothHeadsetReady = isBluetoothReady();

        mLevelMeterHandlerEvent = initializeLevelHandlerEvent();

        mLevelsDecibels = new LevelMeterState(0, 0);
        mLevelsNormalized = new LevelMeterState(0, 0);

        // Registers a broadcast receiver on mContext, so cleanup must be called to unregister it.
        configureListeners();
    }

    public void startRecording()
    {
        if(mAudioRecord != null && mAudioRecord.getState() == android.media.AudioRecord.STATE_INITIALIZED)
        {
            // Set before the thread starts so the read loop does not exit at once.
            isRecording = true;     // Mark as recording ...

            // Request audio focus before start recording
            requestAudioFocus();

            if(isBlueToothHeadsetReady)
                enableBlueToothSco();

            // All buffers are reused across reads, so each block is sent before the next read
            // overwrites it.
            mRecorderThread = new Thread(() -> {
                try
                {
                    mSequence = 0;
                    mAudioRecord.startRecording();
                    int read;
                    // These are AudioRecord.ERROR_BAD_VALUE and ERROR_INVALID_OPERATION; either
                    // one ends the thread without posting an error.
                    final int readLengthError1 = -3;
                    final int readLengthError2 = -2;
                    while (isRecording)
                    {
                        //Read buffer and get the read length
                        read = mAudioRecord.read(mBuffer44kPcm16, 0, mBuffer44kPcm16.length);
                        // Evaluate if the recorder thread should be stopped
                        if (read == readLengthError1 || read == readLengthError2)
                        {
                            return;
                        }
                        // A read of zero is skipped and the loop reads again.
                        if (read > 0)
                        {
                            //Compute downsample size
                            int downsampleSize = AudioConverter.computeDownsampleSize(read);
                            // Halving the PCM16 byte count gives the number of 8 kHz samples,
                            // which is also the u-law byte count.
                            int downsampleOutSize = downsampleSize / 2;

                            //we have 44.1kHz data in mBuffer44kPcm16
                            //downsample to 8kHz arrays mBuffer8kPcm16 and mBuffer8kPcmu
                            mAudioConverter.convert44kPCUM16To8kPCMU16(mBuffer44kPcm16, mBuffer8kPcm16, mBuffer8kPcmu, read, downsampleOutSize);

                            // Levels are computed from the 8 kHz linear copy, not from the u-law
                            // bytes.
                            computeLevelMeter(mBuffer8kPcm16, downsampleSize);

                            //send PCMu data to the listener
                            sendAudio(mBuffer8kPcmu, downsampleOutSize);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Post a recorder error in the main loop
                    handleAudioError(AudioError.RECORDER_START, e);
                }

            }, AUDIO_RECORDER_THREAD_NAME);
            mRecorderThread.start();

            // The level meter runs on mHandler's thread, separately from the recorder thread.
            startUpdatingLevelMeter();
        }
        else
        {
            // Check mAudioRecord state
            // It can be STATE_UNINITIALIZED if the AudioRecord constructor failed or if it has been released
            // Post a recorder error in the main loop
            handleAudioError(AudioError.RECORDER_START, null);
        }
    }

    public void stopRecording()
    {
        if(isRecording)
        {
            resignAudioFocus();

            if(isBlueToothScoStarted)
            {
                mAudioManager.stopBluetoothSco();
                isBlueToothScoStarted = false;
            }

            // The recorder thread sees this flag only between reads, so it can still finish one
            // block after stop is called.
            isRecording = false;     // Mark as not recording ...
            try
            {
                // Stopping may unblock a pending read; the exception covers a recorder that never
                // initialized.
                mAudioRecord.stop();
            } catch(IllegalStateException ex)
            {
                Timber.w("Fail to stop recording: " + ex.getLocalizedMessage());
            }

            // Release the associated thread
            // Note: do not kill it use 'isRecording' instead to stop the recorder thread
            mRecorderThread = null;

            stopUpdatingLevelMeter();
        }
    }

    public boolean requestAudioFocus()
    {
        boolean bFocus = false;
        int ret = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret)
        {
            bFocus = true;
        }
        else if(ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        {
            // Post a recorder error in the main loop
            handleAudioError(AudioError.MANAGER_FOCUS, null);
        }

        return bFocus;
    }

    public boolean isRecording()
    {
        return isRecording;
    }

    public boolean resignAudioFocus()
    {
        boolean bFocus = false;

        int ret = mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret)
        {
            bFocus = true;
        }
        else if(ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        {
            // Post a recorder error in the main loop
            handleAudioError(AudioError.MANAGER_FOCUS, null);
        }
        return bFocus;
    }

    @Override
    public void finalize()
    {
        try
        {
            super.finalize();
        } catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }

    public void cleanup()
    {
        // Unregistering needs mContext, so it has to happen before mContext is cleared.
        unregisterReceiver(mBlueToothBroadcastReceiver);
        mContext = null;
        // Once released, the recorder cannot be started again, so the object must not be reused
        // after cleanup.
        mAudioRecord.release();
        mAudioManager = null;
    }

	//**********************************************************************************************
	 // computeBufferSize
	//**********************************************************************************************
    private int computeBufferSize(int i_Frequency, int i_Channel, int i_Encoding)
    {
        // Example: (60 * 44100) / 1000 = 2646 samples.
        final int duration = (int)((AUDIO_FORMAT_DURATION * i_Frequency) / 1000); // duration
        final int size = duration * AUDIO_FORMAT_DATA_SIZE;

        int minBufferSize = AudioRecord.getMinBufferSize(i_Frequency, i_Channel, i_Encoding);

        final int buffer_size = Math.max(minBufferSize, size);

        return buffer_size;
    }

	//**********************************************************************************************
     // computeAudioSource
    //**********************************************************************************************
    private int computeAudioSource()
    {
        return MediaRecorder.AudioSource.DEFAULT;
    }

    //**********************************************************************************************
    // configureListeners
    //**********************************************************************************************
    private void configureListeners()
    {
        configureAudioFocusChangeListener();

        configureBluetoothEventListener();
    }

    private void computeLevelMeter(byte[] i_Buffer, int i_Size)
    {
        final int dataSize = 2;
        final int leftShift = 8;
        double mSumSquare = 0.0;
        float maxSample = 0;
        int colMax = i_Buffer.length;

        // Prevent reading past the end of the buffer
        if (i_Size > colMax)
            i_Size = colMax;

        // Used as the RMS divisor; if i_Size is below 2 the average becomes NaN.
        int nbSamples = i_Size / dataSize;

        for(int i = 0; i < i_Size; )
        {
            // Note: set lower byte to the unsigned mask value
            final short intSample = (short) ((i_Buffer[i++] & 0xff) | (i_Buffer[i++] << leftShift));
            final int absInValue = Math.abs(intSample);

            // accumulate the squared amplitude
            mSumSquare += intSample * intSample;
            if(maxSample < absInValue)
                maxSample = absInValue;
        }

        float valueRMS = (float) Math.sqrt(mSumSquare / nbSamples);
        // Normalize RMS against the 16 bits signed range
        float rmsAverage = valueRMS / 32768.0f;
        // Only the RMS is capped; the peak of -32768 gives exactly 1.0.
        if (rmsAverage > 1.0) rmsAverage = 1;

        float peakAverage = maxSample / 32768.0f;
        // Calculate and store normalized display values.
        mLevelsNormalized.setAveragePower(rmsAverage);
        mLevelsNormalized.setPeakPower(peakAverage);

        // Calculate and store display values.
        mLevelsDecibels.setAveragePower((float)(20.0 * Math.log10(rmsAverage)));
        mLevelsDecibels.setPeakPower((float)(20.0 * Math.log10(peakAverage)));
    }

    private AudioRecord initializeAudioRecord(int bufferSize)
    {
        AudioRecord recorder = null;

        final int AUDIO_SOURCE = computeAudioSource();

        try
        {
            recorder = new AudioRecord(AUDIO_SOURCE, AUDIO_FORMAT_FREQUENCY_IN, AUDIO_FORMAT_CHANNEL,
                    AUDIO_FORMAT_ENCODING, bufferSize * NUMBER_OF_RECORDED_BUFFER);
            if(AudioRecord.STATE_INITIALIZED != recorder.getState())   // Check if AudioRecord is initialized
            {
                // Post a recorder error in the main loop
                handleAudioError(AudioError.RECORDER_INIT, null);
            }
        } catch(IllegalArgumentException ex)
        {
            // Post a recorder error in the main loop
            handleAudioError(AudioError.RECORDER_INIT, ex);
        }

        return recorder;
    }

    private Runnable initializeLevelHandlerEvent()
    {
        return () -> {
            if(mAudioRecordListener != null)
            {
                mAudioRecordListener.updateLevelMeter(mLevelsNormalized);

                // Reposts itself every 25 ms until stopUpdatingLevelMeter removes the callbacks.
                mHandler.postDelayed(mLevelMeterHandlerEvent, AUDIO_LEVEL_INTERVAL);
            }
        };
    }

    private boolean isBluetoothReady()
    {
        // This checks A2DP output routing, not whether a SCO headset microphone is available.
        return mAudioManager.isBluetoothA2dpOn();
    }

    private void configureAudioFocusChangeListener()
    {
        mAudioFocusChangeListener = focusChange -> {
            String audio_Focus = "onAudioFocusChanged called: ";
            switch(focusChange)
			{
                // A transient loss is reported as an error and then logged with its code; a full
                // loss returns right after logging.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    audio_Focus += "Lost Audio Focus Transient";
                    // Post a recorder error in the main loop if audio focus is lost during recording
					handleAudioError(AudioError.MANAGER_FOCUS, null);
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS: {
                    audio_Focus += "Lost Audio Focus";
                    // Post a recorder error in the main loop if audio focus is lost during recording
                    handleAudioError(AudioError.MANAGER_FOCUS, null);
                    Timber.w(audio_Focus);
                    return;
                }
			}
            audio_Focus += "code: " + focusChange;
            Timber.w(audio_Focus);
        };
    }

    private void configureBluetoothEventListener()
    {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mBlueToothBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String message = "BlueTooth connection state changed, ";
                // A missing extra gives -1, which falls into the not-ready branch.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                if(BluetoothProfile.STATE_CONNECTED == state)
                {
                    isBlueToothHeadsetReady = true;
                }
                else if(state == BluetoothProfile.STATE_DISCONNECTED)
                {
                    isBlueToothHeadsetReady = false;
                }
                else if(BluetoothProfile.STATE_CONNECTING == state)
                {
                    isBlueToothHeadsetReady = false;
                }
                else
                {
                    isBlueToothHeadsetReady = false;
                }
                message += "state: " + state;
                Timber.i(message);
            }
        };

        registerReceiver(mBlueToothBroadcastReceiver, filter);
    }

    private void registerReceiver(BroadcastReceiver i_Receiver, IntentFilter i_Filter)
    {
        mContext.registerReceiver(i_Receiver, i_Filter);
    }

    private void unregisterReceiver(BroadcastReceiver i_Receiver)
    {
        mContext.unregisterReceiver(i_Receiver);
    }

    private void sendAudio(byte[] i_Buffer, int i_Size)
    {
        // The copy keeps bytes beyond i_Size from a longer earlier block out of the message.
        String message = Base64.encodeToString(Arrays.copyOfRange(i_Buffer, 0, i_Size), Base64.DEFAULT);
        mAudioRecordListener.postData(message);
        // Increase MessageNumber from 0 -> 65535
        mSequence++;
        // The counter wraps from 65535 back to 0, giving a 16-bit sequence.
        if(mSequence > SEQUENCE_NUMBER_MAX)
        {
            mSequence = 0;
        }
    }

    private void enableBlueToothSco()
    {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);          // Set audio mode to normal
        mAudioManager.startBluetoothSco();       // Enable BlueTooth Device Microphone
        isBlueToothScoStarted = true;
    }

    private void startUpdatingLevelMeter()
    {
        if(mAudioRecordListener != null)
        {
            mHandler.postDelayed(mLevelMeterHandlerEvent, AUDIO_LEVEL_INTERVAL);
        }
    }

    private void stopUpdatingLevelMeter()
    {
        if(mAudioRecordListener != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    // Post a recorder error in the main loop
    private void handleAudioError(int i_ErrorCode, Exception i_Error)
    {
        AudioError audioError = new AudioError(i_ErrorCode, i_Error);
        // Errors are delivered on mHandler's thread even when they are raised on the recorder
        // thread.
        mHandler.post(() -> mAudioRecordListener.onError(audioError));
    }
}
