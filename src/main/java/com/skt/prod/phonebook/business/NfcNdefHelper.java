/*
 * Shares a contact as a vCard over NFC. enableNdefMode pushes a vCard message while the activity
 * is in the foreground and routes tag-discovered intents back to that same activity, and
 * disableNdefMode turns both off. handleIntent writes the same kind of message to a discovered tag
 * and shows a toast with the contact's name when the write succeeds. Failures, Errors included,
 * are swallowed throughout, and a null adapter from the constructor turns both mode methods into
 * no-ops.
 */
package com.skt.prod.phonebook.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;

public final class NfcNdefHelper {
	private Activity activity = null;

	private NfcAdapter nfcAdapter = null;
	private PendingIntent pendingIntent = null;
	private IntentFilter[] intentFilters = null;

	public NfcNdefHelper(Activity activity) {
		this.activity = activity;
		// Any failure while getting the adapter or building the intent leaves all three fields
		// null, which the mode methods read as "no NFC".
		try {
			this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
			// FLAG_ACTIVITY_SINGLE_TOP lets a dispatched tag intent reach the running activity
			// instance rather than start a new copy.
			this.pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(this.activity, this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			this.intentFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
		} catch (Exception e) {
			this.nfcAdapter = null;
			this.pendingIntent = null;
			this.intentFilters = null;
		} catch (Error e) {
			this.nfcAdapter = null;
			this.pendingIntent = null;
			this.intentFilters = null;
		}
	}

	@SuppressLint("NewApi")
	public final void enableNdefMode(ContactDetailModel profileDetail, ContactDataSet2 dataSet) {
		if (this.nfcAdapter != null) {
			try {
				// The pushed message is built once, here, so later edits to the contact are not
				// pushed until enableNdefMode is called again.
				this.nfcAdapter.enableForegroundNdefPush(this.activity, createVCardNdefMessage(profileDetail, dataSet));
				this.nfcAdapter.enableForegroundDispatch(this.activity, this.pendingIntent, this.intentFilters, null);
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
	}

	@SuppressLint("NewApi")
	public final void disableNdefMode() {
		if (this.nfcAdapter != null) {
			try {
				this.nfcAdapter.disableForegroundNdefPush(this.activity);
				this.nfcAdapter.disableForegroundDispatch(this.activity);
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
	}

	@SuppressLint("NewApi")
	private static NdefMessage createVCardNdefMessage(ContactDetailModel profileDetail, ContactDataSet2 dataSet) {
		// dataSet wins over profileDetail, and when both are null a bare vCard with no fields is
		// sent.
		String vcard = "BEGIN:VCARD\nEND:VCARD";
		if (dataSet != null) {
			vcard = VCardUtils.getVCardString(dataSet);

		} else if (profileDetail != null) {
			vcard = VCardUtils.getVCardString(profileDetail);
		}

		// getBytes uses the platform default charset.
		byte[] vcardBytes = vcard.getBytes();
		// The payload is the vCard bytes shifted right by one, behind a leading zero byte; a
		// 20-byte vCard gives a 21-byte payload.
		byte[] vcardFormatBytes = new byte[vcardBytes.length + 1];
		System.arraycopy(vcardBytes, 0, vcardFormatBytes, 1, vcardBytes.length);

		NdefRecord vcardRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/x-vcard".getBytes(), new byte[0], vcardFormatBytes);
		return new NdefMessage(new NdefRecord[] { vcardRecord });
	}

	@SuppressLint("InlinedApi")
	public final void handleIntent(Intent intent, ContactDetailModel profileDetail, ContactDataSet2 dataSet) {
		try {
			String action = intent.getAction();
			if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
				Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				// The message is rebuilt from the current arguments, and the toast appears only
				// when writeNdefToTag reports success.
				if (writeNdefToTag(createVCardNdefMessage(profileDetail, dataSet), myTag)) {
					String name = null;
					try {
						if (dataSet != null) {
							name = dataSet.getProfile().getName();
						}

						// profileDetail is checked second, so when both are given its display name
						// replaces the dataSet profile name; an exception leaves the name as it
						// was, and an empty name gives no toast.
						if (profileDetail != null) {
							name = profileDetail.getContact().getDisplayName();
						}
					} catch (Exception e) {
					}

					if (!TextUtils2.isEmpty(name)) {
						MessageToast.showToastMessage(this.activity, this.activity.getString(R.string.profile_toast_save_to_nfc_ok, name), Toast.LENGTH_LONG);
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	@SuppressLint("NewApi")
	private static boolean writeNdefToTag(NdefMessage message, Tag tag) {
		boolean successfulWrite = false;
		// The whole serialized message is compared with the tag capacity: a 150-byte message on a
		// 137-byte tag returns false with nothing written.
		int messageSize = message.toByteArray().length;

		try {
			Ndef ndef = Ndef.get(tag);
			if (ndef != null) {
				ndef.connect();

				if (ndef.isWritable()) {
					int tagStorageSize = ndef.getMaxSize();

					if (tagStorageSize >= messageSize) {
						ndef.writeNdefMessage(message);
						successfulWrite = true;
					}
				}
			} else {
				// A tag without NDEF support but formattable is formatted with the message
				// directly, with no size or writability check; any exception on either path
				// returns false.
				NdefFormatable format = NdefFormatable.get(tag);
				if (format != null) {
					format.connect();
					format.format(message);

					successfulWrite = true;
				}
			}
		} catch (Exception e) {
		} 
		return successfulWrite;
	}
}
