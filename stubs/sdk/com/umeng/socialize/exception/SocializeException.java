// Stand-in for the Umeng social SDK: the error a sign-in listener may receive (the stand-in raises none).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
