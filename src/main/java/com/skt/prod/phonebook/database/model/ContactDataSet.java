/*
 * Collects the rows to be added to an existing contact, keeping each incoming row only if it
 * matches neither a row already on the clean contact detail nor one collected earlier.
 * setDetailData sorts each row by mime type into its own lazily created list, and getDataList
 * flattens those lists into one result. Nickname, organization and note rows are instead merged by
 * comma-joining into a single row under a length limit. setCleanContactDetail must be called
 * before most setDetailData calls and before getDataList, since both dereference the clean detail,
 * and setRelatedGroupList must come before any group rows if it is to change how they are
 * compared.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GenericData;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ContactDataSet {
    /**
     * The contact's existing data: every incoming row is compared against its lists, and
     * getDataList merges into its nickname, organization and note lists.
     */
    private ContactDetailModel cleanContactDetail;
    /**
     * Stays null unless setRelatedGroupList is called; while null, group rows are compared by
     * exact group id only.
     */
    private ArrayList<GroupModel> relatedGroups;
    /**
     * Each of these lists stays null until the first accepted row of its kind, so getDataList
     * skips kinds that were never added.
     */
    private PrimaryDataList<PhoneNumber> phoneData;
    private PrimaryDataList<Email> emailData;
    private PrimaryDataList<Nickname> nickNameData;
    private PrimaryDataList<Organization> organizationData;
    private PrimaryDataList<Note> noteData;
    private PrimaryDataList<Event> eventData;
    private PrimaryDataList<GroupMembership> groupMappingData;
    private PrimaryDataList<PostalAddress> addressData;
    private PrimaryDataList<GenericData> unknownData;


    public ContactDataSet(){
    }

    public void setCleanContactDetail(ContactDetailModel cleanContactDetail) {
        this.cleanContactDetail = cleanContactDetail;
    }

    public ContactDetailModel getCleanContactDetail() {
        return cleanContactDetail;
    }

    public void setRelatedGroupList(ArrayList<GroupModel> relatedGroups){
        this.relatedGroups = relatedGroups;
    }

    public void setDetailData(ContactDataRow contactDataRow){
        if(contactDataRow == null) return;

        // Runs before any duplicate check, so even a row that ends up dropped has its primary flag
        // cleared on the caller's object.
        contactDataRow.setIsPrimary(0);

        // Each branch keeps the same order: drop the row if it equals one on the clean detail,
        // then drop it if it equals one already collected, otherwise append it; adding the same
        // email twice therefore leaves one copy.
        if(contactDataRow.getMimeType() == 1){
            if(cleanContactDetail.getEmailDataList() != null){
                for(Email email : cleanContactDetail.getEmailDataList()){
                    if(email.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(emailData == null)
                emailData = new PrimaryDataList<>();

            for(Email email : emailData){
                if(email.equals(contactDataRow)){
                    return;
                }
            }

            emailData.add((Email)contactDataRow);
        }
        else if(contactDataRow.getMimeType() == 5){
            if(cleanContactDetail.getPhoneDataList() != null){
                for(PhoneNumber number : cleanContactDetail.getPhoneDataList()){
                    if(number.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(phoneData == null)
                phoneData = new PrimaryDataList<>();

            for(PhoneNumber number : phoneData){
                if(number.equals(contactDataRow)){
                    return;
                }
            }

            phoneData.add((PhoneNumber) contactDataRow);
        }
        else if(contactDataRow.getMimeType() == 10){
            if(cleanContactDetail.getEventDataList() != null){
                for(Event event : cleanContactDetail.getEventDataList()){
                    if(event.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(eventData == null)
                eventData = new PrimaryDataList<>();

            for(Event event : eventData){
                if(event.equals(contactDataRow)){
                    return;
                }
            }

            eventData.add((Event)contactDataRow);
        }
        else if(contactDataRow.getMimeType() == 7){
            if(cleanContactDetail.getOrganizationDataList() != null){
                for(Organization organization : cleanContactDetail.getOrganizationDataList()){
                    if(organization.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(organizationData == null)
                organizationData = new PrimaryDataList<>();

            // The row is appended only if neither the contains check nor the loop finds a match.
            if(!organizationData.contains(contactDataRow)){
                for(Organization organization : organizationData){
                    if(organization.equals(contactDataRow)){
                        return;
                    }
                }
                organizationData.add((Organization) contactDataRow);
            }
        }
        else if(contactDataRow.getMimeType() == 8){
            if(cleanContactDetail.getNickNameDataList() != null){
                for(Nickname nickname : cleanContactDetail.getNickNameDataList()){
                    if(nickname.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(nickNameData == null)
                nickNameData = new PrimaryDataList<>();

            if(!nickNameData.contains(contactDataRow)){
                for(Nickname nickname : nickNameData){
                    if(nickname.equals(contactDataRow)){
                        return;
                    }
                }
                nickNameData.add((Nickname) contactDataRow);
            }
        }
        else if(contactDataRow.getMimeType() == 9){
            if(cleanContactDetail.getNoteDataList() != null){
                for(Note note : cleanContactDetail.getNoteDataList()){
                    if(note.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(noteData == null)
                noteData = new PrimaryDataList<>();

            if(!noteData.contains(contactDataRow)){
                for(Note note : noteData){
                    if(note.equals(contactDataRow)){
                        return;
                    }
                }
                noteData.add((Note) contactDataRow);
            }
        }
        else if(contactDataRow.getMimeType() == 14){
            // Without related groups, a membership is a duplicate only when some existing or
            // collected membership has exactly the same group id.
            if(relatedGroups == null){
                if(cleanContactDetail.getGroupMappingList() != null){
                    for(GroupMembership groupMembership : cleanContactDetail.getGroupMappingList()){
                        if(groupMembership.getGroupId() == ((GroupMembership)contactDataRow).getGroupId()){
                            return;
                        }
                    }
                }

                if(groupMappingData == null)
                    groupMappingData = new PrimaryDataList<>();

                for(GroupMembership groupMembership : groupMappingData){
                    if(groupMembership.getGroupId() == ((GroupMembership)contactDataRow).getGroupId()){
                        return;
                    }
                }

                groupMappingData.add((GroupMembership)contactDataRow);

            }
            else {
                // With related groups, the row's id is first mapped to the first group model that
                // contains it; if no model contains it, the row is dropped without being added.
                GroupMembership groupMembership = (GroupMembership) contactDataRow;
                GroupModel convertedGroupModel = null;

                for(GroupModel groupModel : relatedGroups){
                    if(groupModel.containRelatedGroupId(groupMembership.getGroupId())){
                        convertedGroupModel = groupModel;
                        break;
                    }
                }

                // Here a duplicate is any membership whose id belongs to the same group model: if
                // a model covers ids 3 and 7 and the clean detail holds id 7, an incoming id 3 is
                // dropped.
                if(convertedGroupModel != null){
                    if(cleanContactDetail.getGroupMappingList() != null){
                        for(GroupMembership membership : cleanContactDetail.getGroupMappingList()){
                            if(convertedGroupModel.containRelatedGroupId(membership.getGroupId())){
                                return;
                            }
                        }
                    }

                    if(groupMappingData == null)
                        groupMappingData = new PrimaryDataList<>();

                    for(GroupMembership membership : groupMappingData){
                        if(convertedGroupModel.containRelatedGroupId(membership.getGroupId())){
                            return;
                        }
                    }

                    groupMappingData.add(groupMembership);
                }
            }
        }
        else if(contactDataRow.getMimeType() == 3){
            if(cleanContactDetail.getAddressDataList() != null){
                for(PostalAddress postalAddress : cleanContactDetail.getAddressDataList()){
                    if(postalAddress.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(addressData == null)
                addressData = new PrimaryDataList<>();

            for(PostalAddress postalAddress : addressData){
                if(postalAddress.equals(contactDataRow)){
                    return;
                }
            }

            addressData.add((PostalAddress)contactDataRow);
        }
        else if(contactDataRow.getMimeType() == -1){
            if(cleanContactDetail.getUnknownDataList() != null){
                for(GenericData genericData : cleanContactDetail.getUnknownDataList()){
                    if(genericData.equals(contactDataRow)){
                        return;
                    }
                }
            }

            if(unknownData == null)
                unknownData = new PrimaryDataList<>();

            for(GenericData genericData : unknownData){
                if(genericData.equals(contactDataRow)){
                    return;
                }
            }

            unknownData.add((GenericData)contactDataRow);
        }
    }


    /**
     * Kinds are emitted in a fixed order: phones, emails, events, groups, addresses, then merged
     * nicknames, organizations and notes, then unknown rows. With nothing collected, the result is
     * an empty list.
     */
    public ArrayList<ContactDataRow> getDataList(){
        ArrayList<ContactDataRow> result = new ArrayList<>();

        if(phoneData != null)
            result.addAll(phoneData);

        if(emailData != null)
            result.addAll(emailData);

        if(eventData != null)
            result.addAll(eventData);

        if(groupMappingData != null)
            result.addAll(groupMappingData);

        if(addressData != null)
            result.addAll(addressData);

        // A fresh Nickname, Organization or Note is passed in so that a merged row keeps the right
        // subtype. Nicknames and organizations are capped at 100 characters, notes at 10000.
        if(nickNameData != null)
            addMergedData(result, nickNameData, cleanContactDetail.getNickNameDataList(), new Nickname(), 100);

        if(organizationData != null)
            addMergedData(result, organizationData, cleanContactDetail.getOrganizationDataList(), new Organization(), 100);

        if(noteData != null)
            addMergedData(result, noteData, cleanContactDetail.getNoteDataList(), new Note(), 10000);

        if(unknownData != null)
            result.addAll(unknownData);

        return result;
    }

    // 기존 항목과 새 항목의 데이터를 길이 제한 안에서 쉼표로 이어 하나의 항목으로 합친다
    private static void addMergedData(ArrayList<ContactDataRow> destList, List<? extends ContactDataRow> sourceDataList, List<? extends ContactDataRow> targetDataList, ContactDataRow destData, int totalLangth) {
        // With exactly one existing row, the new texts are appended to that row in place and it
        // gets edit type 2; nothing is added to destList for this kind. For example, existing
        // "Kim" with sources "Lee" and "Park" becomes "Kim,Lee,Park".
        if ((targetDataList != null) && (targetDataList.size() == 1)) {
            ContactDataRow targetData = targetDataList.get(0);
            String targetDataStr;

            StringBuilder sb = new StringBuilder();
            sb.append(targetData.getData());
            appendJoinedData(sb, sourceDataList, totalLangth);

            targetDataStr = sb.toString();
            targetData.setData(targetDataStr);

            targetData.setEditType(2);
        }
        else if ((targetDataList != null) && (targetDataList.size() > 1)) {
            // With several existing rows, their distinct non-blank texts are joined into one new
            // row, and every existing row is marked edit type 3. For example, "A", "A", "B" join
            // to "A,B".
            HashSet<String> dataSet = new HashSet<>();
            StringBuilder sb = new StringBuilder();

            for (int i=0; i<targetDataList.size(); i++) {
                String targetData = targetDataList.get(i).getData();

                if (!dataSet.contains(targetData)) {
                    // An existing text that would overflow the limit is skipped, but later ones
                    // are still tried; appendJoinedData instead stops at the first overflow.
                    if ((sb.length() + targetData.length()) <= totalLangth) {
                        if (!TextUtils2.isTrimEmpty(targetData)) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(targetData);
                        }
                    }
                }

                // Recorded even when skipped for length or blankness, so a repeat of a skipped
                // text is skipped too.
                dataSet.add(targetData);
                targetDataList.get(i).setEditType(3);
            }

            // The sources are appended to sb itself, so the existing text counts toward
            // totalLangth; sb2 stays empty.
            StringBuilder sb2 = new StringBuilder();
            appendJoinedData(sb, sourceDataList, totalLangth);

            if (sb2.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
            }

            sb.append(sb2.toString());

            String destDataStr = sb.toString();
            destData.setData(destDataStr);

            destData.setEditType(1);
            destList.add(destData);
        }
        else {
            // With no existing rows, whether the list is null or empty, the new row holds only the
            // joined source texts.
            StringBuilder sb = new StringBuilder();
            appendJoinedData(sb, sourceDataList, totalLangth);
            String targetDataStr = sb.toString();
            destData.setData(targetDataStr);

            destData.setEditType(1);
            destList.add(destData);
        }
    }

    /**
     * Appends each non-blank source text after a comma, in list order, directly into sb, so text
     * already in sb counts toward the limit.
     */
    private static void appendJoinedData(StringBuilder sb, List<? extends ContactDataRow> sourceDataList, int totalLangth) {
        for (int i=0; i<sourceDataList.size(); i++) {
            String sourceData = sourceDataList.get(i).getData();

            // The check leaves out the comma, so with sb at 97 characters and a 3-character item
            // under a limit of 100, the result is 101 characters. It also returns at the first
            // item that does not fit, so shorter items after it are not tried.
            if ((sb.length() + sourceData.length()) > totalLangth) {
                return;
            }

            // Blank items are skipped but still pass through the length check first, so a long
            // blank item can end the loop.
            if (!TextUtils2.isTrimEmpty(sourceData)) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(sourceData);
            }
        }
    }
}
