/*
 * Splits an N value into family, given, middle, prefix and suffix, and builds displayName from
 * them. The raw value is not stored.
 */
package com.skt.prod.phonebook.sync.server.vcard;

public final class NameProperty extends ParameterizedProperty {

	private String lastName;
	private String firstName;
	private String middleName;
	private String prefix;
	private String suffix;
	private String displayName;

	@Override
	public final void setValue(String value) {
		String[] strArr = value.split(";", 5);
		// The fields are filled only when there are exactly five parts, and the limit keeps extra
		// semicolons in the suffix. A value with no semicolon becomes displayName alone; two to
		// four parts leave every field null.
		if (strArr.length == 5) {
			// ; family ; given ; middle ; prefix ; suffix
			lastName = strArr[0];
			firstName = strArr[1];
			middleName = strArr[2];
			prefix = strArr[3];
			suffix = strArr[4];

			StringBuilder sb = new StringBuilder();
			if (prefix != null && prefix.length() > 0) {
				sb.append(prefix).append(" ");
			}
			// The parts are joined without separators, so "A;B;C;Dr.;Jr" gives "Dr. ACBJr".
			sb.append(lastName);
			sb.append(middleName);
			sb.append(firstName);
			sb.append(suffix);
			displayName = sb.toString();
		}else if(strArr.length == 1) {
			displayName = strArr[0];
		}
	}

	public final String getFirstName() {
		return firstName;
	}

	public final String getLastName() {
		return lastName;
	}

	public final String getDisplayName() {
		return displayName;
	}
}
