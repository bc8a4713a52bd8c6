package backend;

/** An error reply: {"code":code,"message":message}, where the message is shown to the user. */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;
    static final String BAD_TOKEN = "账号无效，请重新登录";

    final String code;

    ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** A plain error with code 20001. */
    static ApiError of(String message) {
        return new ApiError("20001", message);
    }

    /** A missing or expired token (the app compares this exact text). */
    static ApiError badToken() {
        return new ApiError("20002", BAD_TOKEN);
    }
}
