/*
 * Generic response envelope that Gson fills from the error_code, message and data keys and exposes
 * through getters. The constants list the known error_code values.
 */
package tools777.igdownload.model.net;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class RequestResult<Data> {
    /**
     * Other codes are offsets from this base: login exception 10001, offline 10003, internal error
     * 50000, toast message 20000.
     */
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_LOGIN_EXCEPTION = CODE_SUCCESS + 1;
    public static final int CODE_OFFLINE = CODE_SUCCESS + 3;
    public static final int CODE_NOT_OBJECT = CODE_SUCCESS + 9;
    public static final int CODE_NOT_ENOUGH_PARAM = CODE_SUCCESS + 10;
    public static final int CODE_TOKEN_EXPIRED = CODE_SUCCESS + 11;
    public static final int CODE_ALREADY_OPERATED = CODE_SUCCESS + 12;
    public static final int CODE_NO_PERMISSION = CODE_SUCCESS + 13;

    public static final int CODE_INTERNAL_ERROR = CODE_SUCCESS + 40000;

    public static final int CODE_TOAST_MESSAGE = CODE_SUCCESS + 10000;

    @SerializedName("error_code")
    protected int code;
    @SerializedName("message")
    protected String mMessage;
    //泛型数据
    @Nullable
    @SerializedName("data")
    protected Data mData;

    /**
     * Returns the raw error_code value, for comparison with the CODE_ constants.
     */
    public int getStatus() {
        return code;
    }

    public String getMessage() {
        return mMessage;
    }

    public Data getData() {
        return mData;
    }

    /**
     * Returns this so calls can be chained; the data may be null, as the field is Nullable.
     */
    public RequestResult<Data> setData(Data data) {
        mData = data;
        return this;
    }

}
