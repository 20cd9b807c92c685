package com.skt.prod.phonebook.image;

/**
 * Loading 요청시에 사용될 key.
 * 
 */
abstract class LoadKey
{
    /**
     * Package-private constructor, so only this package can extend it.
     */
    LoadKey()
    {
    }
}
