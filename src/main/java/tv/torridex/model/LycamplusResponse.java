package tv.torridex.model;

/**
 * The answer of a call that returns no object of its own.
 */
public class LycamplusResponse {

    /**
     * Stays false when the answer lacks the field, since boolean defaults to false.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
