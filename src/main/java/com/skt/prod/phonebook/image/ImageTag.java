/*
 * Per-view load record: requested key, pending request, and whether its bitmap arrived.
 */
package com.skt.prod.phonebook.image;

final class ImageTag
{
    public ImageTag(LoadKey key)
    {
	this.key = key;
    }

    private LoadKey key;
    Cancelable request;
    boolean loaded;

    /**
     * Reloads when there is no previous record, its key differs, or it never finished.
     */
    public final boolean needsReload(ImageTag meta)
    {
	return meta == null || (this.key.equals(meta.key) == false || meta.loaded == false);
    }
}
