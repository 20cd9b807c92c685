/*
 * Holds one SMS or MMS message with its text, type code, status, time, IDs and MMS parts. When no
 * text is given, it is built lazily from TEXT parts and cached in the message field. Type codes
 * decide the kind of message: 1 to 6 are SMS and 128 or 132 are MMS, and within each only some
 * codes count as outgoing. The display helpers combine these into a localized time and a preview
 * string that falls back to an attachment label.
 */
package com.skt.prod.comm.lib.database.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.ArrayList;
import java.util.Date;

public final class Message2 {

        /**
         * Shared empty string, used as the starting value for concatenated MMS text and as the
         * blank preview.
         */
        private static String EMPTY = "";

        private String subject;
        private String message;
        private final int type;
        private int responseStatus;
        private final long timestamp;
        private final long messageId;
        private final int threadId;
        private final boolean read;
        /**
         * May be null; every method that walks the parts checks for that first.
         */
        private ArrayList<MessagePart> mmsParts;
        /**
         * Starts true in the constructor and changes only through setValid.
         */
        private boolean valid;

        public Message2(String subject, String message, int type
                , int responseStatus, long timestamp, long messageId, int threadId
                , boolean read, ArrayList<MessagePart> mmsParts) {
            this.subject = subject;
            this.message = message;
            this.type = type;
            this.responseStatus = responseStatus;
            this.timestamp = timestamp;
            this.messageId = messageId;
            this.threadId = threadId;
            this.read = read;
            this.mmsParts = mmsParts;
            this.valid = true;
        }

        /////////////////////////////////////////////////
        // Public methods
        /////////////////////////////////////////////////


        public final String getSubject() {
            return subject;
        }

        public final void setSubject(String subject) {
            this.subject = subject;
        }

        public final String getMessage() {
            // A null message triggers a rebuild: TEXT parts are joined in list order with no
            // separator, so TEXT "Hi", IMAGE, TEXT " there" gives "Hi there". The result, an empty
            // string when there are no text parts, stays in message, so later changes to the parts
            // are not seen unless setMessage(null) is called.
            if (message == null) {
                message = EMPTY;
                if (mmsParts != null) {
                    for (MessagePart part : mmsParts) {
                        if (PartContentType.TEXT == part.getContentType()) {
                            message += part.getText();
                        }
                    }
                }
            }
            return message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        /**
         * Counts parts whose content type is exactly AUDIO; the video, image, vcf and others
         * counters below follow the same pattern, and each returns 0 for a null part list.
         */
        public final int getMmsAudioCount() {
            int cnt = 0;
            if (mmsParts != null) {
                for (MessagePart part : mmsParts) {
                    if(PartContentType.AUDIO == part.getContentType()) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }

        public final int getMmsVideoCount() {
            int cnt = 0;
            if (mmsParts != null) {
                for (MessagePart part : mmsParts) {
                    if(PartContentType.VIDEO == part.getContentType()) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }

        public final int getMmsImageCount() {
            int cnt = 0;
            if (mmsParts != null) {
                for (MessagePart part : mmsParts) {
                    if(PartContentType.IMAGE == part.getContentType()) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }

        public final int getMmsVcfCount() {
            int cnt = 0;
            if (mmsParts != null) {
                for (MessagePart part : mmsParts) {
                    if(PartContentType.VCF == part.getContentType()) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }

        public final int getMmsOthersCount() {
            int cnt = 0;
            if (mmsParts != null) {
                for (MessagePart part : mmsParts) {
                    // Only parts typed OTHERS are counted, not every part outside the other
                    // categories.
                    if(PartContentType.OTHERS == part.getContentType()) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }

        public final int getType() {
            return type;
        }

        public final int getResponseStatus() {
            return responseStatus;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final long getMessageId() {
            return messageId;
        }

        public final int getThreadId() {
            return threadId;
        }

        public final boolean isRead() {
            return read;
        }

        public final ArrayList<MessagePart> getMmsPartList() {
            return mmsParts;
        }

        public final boolean isSms() {
            // Codes 1 through 6 inclusive are SMS; 0, negatives and the MMS codes are not.
            if (type > 0 && type <= 6) {
                return true;
            } else {
                return false;
            }
        }

        public final boolean isMms() {
            // MMS PDU message types (send request, retrieve conf)
            if (type == 128
                    || type == 132) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * SMS codes 2, 4 and 6 and MMS code 128 count as outgoing. For example type 132 is MMS but
         * not outgoing, type 1 is SMS but not outgoing, and any code that is neither SMS nor MMS
         * gives false.
         */
        public final boolean isOutgoingMessage() {
            if (isSms()) {
                if (type == 2
                        || type == 4
                        || type == 6) {
                    return true;
                } else {
                    return false;
                }
            } else if (isMms()) {
                if (type == 128) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        public final String getDisplayTime(Context context) {
            // The pattern follows the device locale and its 12 or 24 hour setting, so the same
            // timestamp can render differently per device.
            java.text.DateFormat mFormat = DateFormat.getTimeFormat(context);
            return mFormat.format(new Date(timestamp));
        }

        /**
         * Uses the message text when present. When the text is empty, an MMS with at least one
         * part that is neither SMIL nor TEXT shows the attachment label; otherwise the result is
         * an empty string.
         */
        public final String getDisplayContent(Context context) {
            String displayContent = getMessage();
            if (TextUtils2.isEmpty(displayContent)) {
                if (isMms()) {
                    int mmsPartCnt = 0;
                    if (mmsParts != null) {
                        for (MessagePart part : mmsParts) {
                            if(PartContentType.SMIL != part.getContentType()
                                    && PartContentType.TEXT != part.getContentType()) {
                                mmsPartCnt++;
                            }
                        }
                    }
                    if (mmsPartCnt > 0) {
                        displayContent = context.getString(StringResourceIds.call_log_mms_attach);
                    } else {
                        displayContent = EMPTY;
                    }
                } else {
                    displayContent = EMPTY;
                }
            }
            return displayContent;
        }

        public final boolean isMessageEmpty() {
            boolean isEmpty = true;
            // Calling getMessage here may build and cache the text as a side effect.
            boolean isSmsEmpty = TextUtils2.isEmpty(getMessage());
            boolean isMmsEmpty = true;
            // Any MMS with at least one part is not empty here, even when its only part is SMIL
            // and getDisplayContent would give no preview for it.
            if (isMms() && mmsParts != null && mmsParts.size() > 0) {
                isMmsEmpty = false;
            }
            if (isSmsEmpty && isMmsEmpty) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            return isEmpty;
        }

        public final boolean isValid() {
            return valid;
        }

        public final void setValid(boolean valid) {
            this.valid = valid;
        }

        @Override
        public final String toString() {
            // Falls back to Object's class-name-and-hash form.
            return super.toString();
        }
}
