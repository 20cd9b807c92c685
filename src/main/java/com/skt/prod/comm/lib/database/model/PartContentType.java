/*
 * Kinds of message part content; MessagePart.getText decodes only TEXT parts.
 */
package com.skt.prod.comm.lib.database.model;

public enum PartContentType {
    TEXT,
    AUDIO,
    VIDEO,
    IMAGE,
    VCF,
    SMIL,
    OTHERS
}
