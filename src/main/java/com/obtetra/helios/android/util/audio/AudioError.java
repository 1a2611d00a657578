/*
 * Bundles one of the negative error codes below with an optional exception.
 */
package com.obtetra.helios.android.util.audio;

public class AudioError
{
    /**
     * Error codes are negative and distinct; the exception may be null when no exception caused
     * the error.
     */
    public static final int MANAGER_FOCUS = -1;
    public static final int RECORDER_INIT = -2;
    public static final int RECORDER_START = -3;
    public static final int ROUTE_INPUT = -4;
    public static final int UNKNOWN_ERROR = -5;


    private int mErrorCode;
    private Exception mException;



    public AudioError(int i_ErrorCode, Exception i_Exception)
    {
        mErrorCode = i_ErrorCode;
        mException = i_Exception;
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }

    public Exception getException()
    {
        return mException;
    }
}
