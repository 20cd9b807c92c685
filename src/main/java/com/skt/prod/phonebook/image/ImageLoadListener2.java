package com.skt.prod.phonebook.image;

/**
 * <pre>
 * [설명]
 * 썸네일 이미지가 완료되었을 때 콜백
 * </pre>
 * 
 */
public interface ImageLoadListener2
{
    void onCompleteThumbnail();

    /**
     * Called by the load callbacks after a result is handled, stale ones included.
     */
    void onComplete();
}
