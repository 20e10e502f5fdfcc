package com.ixviza.novel.datas;

/**
 * A response whose status is not SUCCESSS; the message is the server's msg.
 */
public class ResponseError extends RuntimeException {

    private final int code;

    public ResponseError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
