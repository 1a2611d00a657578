package com.obvoria.evostreammediaplayer.EvoPlayer;

import java.nio.ByteBuffer;

/**
 * Growable FIFO byte buffer; valid data lies between readPos and writePos in one array sized in
 * 4096-byte blocks.
 */
class ByteStream {
    private final int BLOCK_SIZE = 4096;
    private final String TAG = Utils.createTag(this);
    private final Object accessLock = new Object();
    private final Object waitLock = new Object();
    private int requestedBytes = 0;
    private byte[] array;
    private int readPos, writePos;

    /** Creates a new ByteStream of the specified length*/
    public ByteStream(int size){
        // Rounded up to whole blocks, so the default size of 1 allocates 4096 bytes.
        array = new byte[requestBlocks(size)];
        readPos = writePos = 0;
    }

    public ByteStream(){
        this(1);
    }

    /**
     * Put data on stream
     * @param data to be added to stream
     * @param offset into data to read from
     * @param len of data being added
     */
    public void put(byte[] data, int offset, int len){
        if(data.length < len + offset) throw
                new IndexOutOfBoundsException("Copying " + len + " bytes from array with length of " + data.length + " with offset " + offset);

        synchronized (accessLock){
            // Positive when the write would run past the array end; subtracting readPos gives the
            // shortfall even after reclaiming already read bytes.
            int bufferSpace = writePos + len - array.length;
            // Example: length 4096, readPos 1000, writePos 4000, len 2000: overflow 1904 fits in
            // the 1000 freed bytes? No, 904 more needed, so expand; with len 1000 only normalize.
            if (bufferSpace - readPos > 0){
                expand( bufferSpace - readPos );
            }
            else if (bufferSpace > 0) normalize();
            if (len != 0){
                System.arraycopy(data, offset, array, writePos, len);
                writePos += len;
            }
        }

        synchronized (waitLock) {
            // Wakes a getFully waiter once enough bytes arrived; -1 marks the request as
            // satisfied.
            if (requestedBytes > 0 && remaining() >= requestedBytes){
                waitLock.notifyAll();
                requestedBytes = -1;
            }
        }
    }

    /**
     * Puts byte array into stream
     * @param data to be added
     */
    public void put(byte[] data){
        put(data, 0, data.length);
    }

    /**
     * Puts bytes from ByteBuffer into stream
     * @param byteBuffer to be added to stream
     */
    public void put(ByteBuffer byteBuffer) {
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data);
        put(data);
    }

    /**
     * Puts bytes from ByteStream into stream
     * @param byteStream to be added
     */
    public void put(ByteStream byteStream) {
        byte[] data = byteStream.getAll();
        if (data != null) put(data);
    }

    /**
     * Copy byte stream to dest
     * @param dest to copy bytes to
     * @param offset into dest to start copying to
     * @param len number of bytes to read
     * @return length of bytes read from stream
     */
    public int peek(byte[] dest, int offset, int len) {
        synchronized (accessLock) {
            // Clamps to room in dest and to available data; peek never moves readPos.
            len = Math.min(len, dest.length - offset);
            len = Math.min(remaining(), len);
            if (len == 0) return 0;
            System.arraycopy(array, readPos, dest, offset, len);
            return len;
        }
    }

    /**
     * Gets request number of bytes from stream and puts data into dest
     * @param dest to put bytes read off stream
     * @param offset into dest to start placing bytes
     * @param len of bytes to get off stream
     * @return bytes read from stream
     */
    public int get(byte[] dest, int offset, int len) {
        synchronized (accessLock) {
            if (dest.length < len + offset) throw
                    new IndexOutOfBoundsException("Copying " + len + " bytes from array with length of " + dest.length + " with offset " + offset);
            len = Math.min(len, dest.length - offset);
            len = Math.min(remaining(), len);
            if (len == 0) return 0;
            System.arraycopy(array, readPos, dest, offset, len);
            readPos += len;
            return len;
        }
    }

    /**
     * Gets request number of bytes from stream and puts data into dest, waiting for requested number of bytes
     * if not available
     * @param dest to put bytes read off stream
     * @param offset into dest to start placing bytes
     * @param len of bytes to get off stream
     * @return bytes read from stream
     */
    public synchronized int getFully(byte[] dest, int offset, int len){
        if(dest.length < len + offset) throw
                new IndexOutOfBoundsException("Copying " + len + " bytes from array with length of " + dest.length + " with offset " + offset);
        // Waits at most 500 ms once; if bytes are still short it returns 0 and consumes nothing.
        if(len > remaining()){
            synchronized (waitLock){
                requestedBytes = len;
                try {
                    waitLock.wait(500);//add small timeout here to prevent indefinite wait for missing bytes on stream
                } catch (InterruptedException e) {e.printStackTrace();}
            }
        }
        if(len <= remaining()){
            synchronized(accessLock){
                // Availability is checked again under accessLock, since a concurrent reader could
                // consume bytes after the first check.
                if (len > remaining()) return 0;
                System.arraycopy(array, readPos, dest, offset, len);
                readPos += len; //update read pos
                return len;
            }
        }else{
            return 0;
        }
    }

    /**
     * get bytes and puts them into dest
     * @param dest to hold bytes read from stream
     * @return bytes read from stream
     */
    public int get(byte[] dest){
        return get(dest, 0, dest.length);
    }

    /**
     * gets a single byte from stream
     * @return byte at head of stream, increasing read position
     */
    public byte get() {
        synchronized (accessLock) {
            if (readPos >= writePos) throw new IndexOutOfBoundsException("Nothing to read");
            return array[readPos++];
        }
    }

    /**
     * Clears stream and all stored data
     * @return copy of all data in stream if present, null otherwise
     */
    public byte[] getAll(){
        synchronized (accessLock) {
            // An empty stream returns null rather than an empty array; callers like
            // put(ByteStream) rely on this.
            if(remaining() == 0) return null;
            byte[] retval = new byte[remaining()];
            System.arraycopy(array, readPos, retval, 0, remaining());
            readPos = writePos = 0;
            return retval;
        }
    }

    /**
     * Ignores up to len bytes, advancing the read position
     * @param len number of bytes to skip
     */
    public void ignore(int len){
        synchronized (accessLock){
            readPos += Math.min(len, remaining());
        }
    }

    /**
     * Resets buffer, abandoning any existing buffer
     */
    public void clear(){
        synchronized (accessLock){
            readPos = writePos = 0;
        }
    }

    private void compact(){
    }

    /**
     * Expands the buffer for additional space by the minimum required amount
     * @param expand by number of bytes of desired addition
     */
    private void expand(int expand){
        synchronized (accessLock) {
            // New size covers capacity plus the shortfall rounded up to blocks; data is also
            // compacted to the front.
            expand = requestBlocks(capacity() + expand);
            if (expand == 0) return;
            byte[] temp = new byte[expand];
            System.arraycopy(array, readPos, temp, 0, writePos - readPos);
            array = temp;
            // Computed before readPos is reset, so remaining() still equals the old writePos minus
            // readPos.
            writePos = remaining();
            readPos = 0;
        }
    }

    /**
     * normalize the stream, removing any stale data pre-readPos
     */
    private void normalize(){
        synchronized (accessLock){
            // Shifts unread bytes to index 0 so space before readPos can be reused for writes.
            if (readPos != 0 && writePos > 0) {
                System.arraycopy(array, readPos, array, 0, writePos - readPos);
                writePos = remaining();
                readPos = 0;
            }
        }
    }

    /**
     * Rounds len up to a whole number of blocks
     * @param len size to determine blocks for
     * @return size in bytes of the blocks required to hold len
     */
    private int requestBlocks(int len){
        // Ceiling to a multiple of BLOCK_SIZE: 4097 becomes 8192, 4096 stays 4096, 0 stays 0.
        return (len/BLOCK_SIZE + (len%BLOCK_SIZE > 0 ? 1 : 0)) * BLOCK_SIZE;
    }

    /**
     * @return bytes remaining on stream
     */
    public int remaining(){
        synchronized (accessLock) {
            return writePos - readPos;
        }
    }

    /**
     * @return bytes buffer can hold
     */
    public int capacity(){
        synchronized (accessLock) {
            return array.length;
        }
    }
}
