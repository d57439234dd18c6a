package com.norvomex.callback;

/**
 * Hears where a creative was stored, or that it could not be had.
 */
public interface CreativeCallback {
    /**
     * Called on the download thread, with the cached file's path.
     */
    void onSuccess(String path);

    void onFail();
}
