/*
 * Builds one row view for each ContactInfoItem on a profile edit screen, places it in the area
 * container picked by the item's supercategory, and keeps items and views in step. rowViews runs
 * parallel to contactInfoItems by index, except that every group item after the first shares the
 * first group row's view, whose text joins all group values. Edits flow from views to items
 * through ValueTextWatcher and setValue, and the update and refresh methods push item state back
 * into the views. Some listeners set from outside are called by the per-row click classes, and
 * phone rows are gathered into number lists for duplicate checks.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.PlainDialog;
import com.skt.prod.phonebook.activity.widget.TextViewClearImageButton;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.PrimaryDataList;

import java.util.ArrayList;
import java.util.List;

public final class ContactInfoRowManager {
    /**
     * Must be an Activity, because createRowView casts it to look up the area containers by id.
     */
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * Within this class items are only appended or have their category changed, never removed or
     * reordered, so the row indexes captured by the per-row listeners stay valid.
     */
    ArrayList<ContactInfoItem> contactInfoItems;
    /**
     * Parallel to contactInfoItems: entry i is the view for item i, and all group items after the
     * first hold the same shared group view.
     */
    ArrayList<View> rowViews;
    /**
     * Index of the first group row, whose view every later group item shares; -1 until a group row
     * has been built.
     */
    private int groupViewPosition;
    private boolean isMyProfile = false;
    /**
     * Notified by ValueTextWatcher after each text change is copied into an item.
     */
    ItemValueChangeListener onItemValueChangeListener;
    View.OnClickListener onCategoryClickListener;
    View.OnClickListener onRepresentClickListener;
    View.OnClickListener onEventSolarClickListener;
    View.OnClickListener onEventLunarClickListener;
    View.OnClickListener onEventLeapClickListener;
    DuplicateListener onDuplicateContactsListener;
    private static String defaultText = "";
    PlainDialog commonHelper;
    /**
     * Holds the task from the latest checkDuplicateContacts call; each new call overwrites it.
     */
    DuplicateCheckTask duplicateCheckTask;

    // 중복된 항목을 제거한 새 리스트를 반환한다.
    static ArrayList<ContactData> removeDuplicates(List<ContactData> list) {
        // Null input returns null rather than an empty list.
        if (list == null) {
            return null;
        }
        ArrayList<ContactData> result = new ArrayList<ContactData>();
        // First occurrences are kept in input order, and contains uses ContactData.equals to
        // decide what counts as a duplicate. Each check scans the result so far, so the cost grows
        // with the square of the list size.
        for (ContactData contact : list) {
            if (!result.contains(contact)) {
                result.add(contact);
            }
        }
        return result;
    }

    // 유효하지 않은 음력 날짜 안내
    static void showInvalidLunarDate(ContactInfoRowManager manager) {
        MessageToast.showToastMessage(manager.context, R.string.profile_info_event_date_invalid_toast, Toast.LENGTH_SHORT);
    }

    /**
     * Builds every row in item order, then runs updateListView, which joins the group values and
     * applies the represent marks and labels that createRowView alone does not set. A null item
     * list is replaced with an empty one, which gives a manager with no rows.
     */
    public ContactInfoRowManager(Context context, ArrayList<ContactInfoItem> contactInfoItems, boolean isMyProfile) {
        super();
        this.context = context;
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isMyProfile = isMyProfile;
        this.groupViewPosition = -1;
        this.contactInfoItems = contactInfoItems;
        if (this.contactInfoItems == null)
            this.contactInfoItems = new ArrayList<ContactInfoItem>();
        this.rowViews = new ArrayList<View>();

        if (this.contactInfoItems != null) {
            for (int i = 0; i < this.contactInfoItems.size(); i++) {
                // Rows must be created in ascending order from 0, because createRowView appends to
                // rowViews and relies on the new entry's index matching position.
                createRowView(i);
            }
        }

        this.updateListView();
    }

    /**
     * Returns the cached row, or first builds any missing rows up to position, so it relies on
     * rowViews never being ahead of contactInfoItems. A position at or past the end of both lists
     * reaches rowViews.get and throws IndexOutOfBoundsException.
     */
    private View getRowView(int position) {
        View view = null;

        // 위치값이 음수인 경우는 null
        if (position < 0) {
            return null;
        }

        // 데이타에 대한 View 오브젝트가 이미 생성되어 있으면 해당 오브젝트를 반환
        if (position < this.rowViews.size()) {
            view = this.rowViews.get(position);
            return view;
        }

        // 데이타에 대한 View 오브젝트가 현재 생성되어 있지 않을 경우 View 오브젝트를 생성해서 반환
        if (position < this.contactInfoItems.size()) {
            // Fills the gap in order. For example, with 2 rows built and position 4, rows 2, 3 and
            // 4 are created, so the list indexes stay aligned.
            for (int i = this.rowViews.size(); i <= position; i++) {
                this.createRowView(i);
            }
        }

        // 데이타에 대한 View 오브젝트를 반환
        view = this.rowViews.get(position);

        return view;
    }

    // 특정 위치값에 대해 새로운 View 오브젝트를 생성
    private View createRowView(int position) {
        // 위치값에 대한 데이타가 없으면 null 반환
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return null;
        }

        // 해당하는 위치값에서 분류값(supercategory, category)를 얻어옴.
        // 이 값은 나중에 정보 분류에 따른 동작에서 필요하다.
        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return null;
        }
        int supercategory = item.getSuperCategory();

        // 해당 정보의 분류에 따라 해당 정보가 들어가는 ViewGroup 오브젝트를 얻어옴.
        // 예를 들어 전화번호는 ll_phone_area 에 들어간다.
        ViewGroup parent = null;
        // Looks the container up in the hosting Activity's layout, so the Activity must already
        // have its content view set before any row is built.
        switch (supercategory) {
            case 40:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_membership_area);
                break;
            case 30:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_group_area);
                break;
            case 50:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_nickname_area);
                break;
            case 10:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_phone_area);
                break;
            case 20:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_email_area);
                break;
            case 80:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_address_area);
                break;
            case 60:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_event_area);
                break;
            case 70:
                parent = (ViewGroup)((Activity)this.context).findViewById(R.id.ll_memo_area);
                break;
            default:
                // do nothing
                break;
        }

        // XML 파일에서 정보 항목에 대한 레이아웃을 인플레이션시킨다. 항목별 차이는
        // 자식 뷰의 VISIBLE/GONE 등을 설정하여 적용한다.
        View view = this.layoutInflater.inflate(R.layout.contact_add_list_row, parent, false);

        // 각 항목에 대한 View 오브젝트를 생성해서 반환해 줘야 하므로 ViewHolder 대신 정보를 채울
        // 필요한 뷰 리스트 전체를 얻어온다.
        TextView categoryTextView = (TextView)view.findViewById(R.id.tv_category);
        EditText tvName = (EditText)view.findViewById(R.id.et_value);
        TextView tvValue = (TextView)view.findViewById(R.id.tv_value);
        View representLayout = view.findViewById(R.id.rl_represent);
        View eventLayout = view.findViewById(R.id.rl_event);
        TextView eventSolarBtn = (TextView)view.findViewById(R.id.tv_event_solar);
        TextView eventLunarBtn = (TextView)view.findViewById(R.id.tv_event_lunar);
        TextView eventLeapBtn = (TextView)view.findViewById(R.id.tv_event_leap);
        View categoryButton = view.findViewById(R.id.btn_category);
        TextViewClearImageButton textViewClearImageButton = (TextViewClearImageButton)view.findViewById(R.id.clearButton);

        // Each event marker carries its row index as a tag. The lunar and leap handlers forward
        // these marker views to the owner's listeners, which can read the index from the tag.
        eventSolarBtn.setTag(position);
        eventLunarBtn.setTag(position);
        eventLeapBtn.setTag(position);

        // 현재 새로 추가하려는 데이타 항목이 그룹 항목이고 이미 그룹 항목이 한개 이상 추가가 되어있는
        // 경우에는 여러개 추가하지 않고 해당하는 그룹 항목의 뷰를 화면에 표시하지 않고 값만 추가한다.
        if ((item.getCategory() == 30) && (this.groupViewPosition != -1)) {
            view = this.getRowView(this.groupViewPosition);
            this.rowViews.add(view);
        } else {
            this.rowViews.add(view);
            categoryButton.setTag(position);

            categoryTextView.setText(item.getLabel());
            // Input type, text and hint all come from the item. The setText here fires no watcher,
            // because watchers are only attached further down.
            tvName.setInputType(item.getEditorInfoType());
            tvName.setText(item.getValue());
            tvName.setHint(item.getHint());
            // 메모는 1만자의 입력을 허용
            if (item.getSuperCategory() == 70) {
                // setFilters replaces the whole filter array, so this is the only length limit on
                // the field: 10000 characters for memo rows and 100 for every other row.
                tvName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10000)});
            } else {
                tvName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100)});
            }

            // Group rows get no value watcher: their value is shown in tvValue and is rebuilt by
            // joining the group values in updateValue.
            if (item.getCategory() != 30) {
                // EditText
                // 값이 변경되면 데이타 리스트의 대응되는 아이템에 반영한다.
                ValueTextWatcher valueTextWatcher = new ValueTextWatcher(this, position);
                // One watcher, bound to this position, is shared by both value views, so an edit
                // in either one lands in the same item.
                tvName.addTextChangedListener(valueTextWatcher);
                tvValue.addTextChangedListener(valueTextWatcher);
                // Single line by default; the address and memo cases below switch it back to
                // multi-line.
                tvName.setSingleLine(true);
                tvName.setOnFocusChangeListener(new FocusColorListener(this, tvName));

                if (item.getSuperCategory() == 10) {
                    tvName.addTextChangedListener(new PhoneNumberFormatWatcher(this));
                }
            }

            // Define delegate action for click event (Category : edittext or textview)
            DelegatingClickListener delegatingClickListener = new DelegatingClickListener(this);
            // 대표 여부를 설정하는 Layout 은 대표항목이 될 수 있는 전화번호/이메일 항목에 대해서만 표시한다.
            switch (item.getSuperCategory()) {
                // 전화번호 항목
                case 10:
                    textViewClearImageButton.setTextViewReference(tvName);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    categoryButton.setEnabled(true);
                    categoryButton.setBackgroundResource(R.drawable.btn_category_bg);
                    categoryButton.setOnClickListener(delegatingClickListener);
                    // For phone numbers, the representative toggle appears only when not editing
                    // my own profile. Email rows always show it.
                    if (!isMyProfile) {
                        representLayout.setVisibility(View.VISIBLE);
                        representLayout.setOnClickListener(new RepresentClickListener(this, position));
                        textViewClearImageButton.setOnClearListener(new RepresentClearListener(this, item));
                    }
                    break;
                // 이메일 항목
                case 20:
                    textViewClearImageButton.setTextViewReference(tvName);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    categoryButton.setEnabled(true);
                    categoryButton.setBackgroundResource(R.drawable.btn_category_bg);
                    categoryButton.setOnClickListener(delegatingClickListener);
                    representLayout.setVisibility(View.VISIBLE);
                    representLayout.setOnClickListener(new RepresentItemClickListener(this, position));
                    textViewClearImageButton.setOnClearListener(new RepresentClearCallback(this, item));
                    break;
                // 주소 항목
                case 80:
                    textViewClearImageButton.setTextViewReference(tvName);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    categoryButton.setEnabled(true);
                    categoryButton.setBackgroundResource(R.drawable.btn_category_bg);
                    categoryButton.setOnClickListener(delegatingClickListener);
                    tvName.setSingleLine(false);
                    break;
                // 한 줄 항목
                case 50:
                case 40:
                    textViewClearImageButton.setTextViewReference(tvName);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    // These rows have a fixed label, so the category button is disabled and drawn
                    // without a background.
                    categoryButton.setEnabled(false);
                    categoryButton.setBackgroundDrawable(null);
                    break;
                // 메모 항목
                case 70:
                    textViewClearImageButton.setTextViewReference(tvName);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    categoryButton.setEnabled(false);
                    categoryButton.setBackgroundDrawable(null);
                    tvName.setSingleLine(false);
                    break;
                // 그룹 항목
                case 30:
                    categoryButton.setEnabled(true);
                    categoryButton.setBackgroundDrawable(null);
                    categoryButton.setOnClickListener(delegatingClickListener);
                    // Only the first group row built becomes the shared view that later group
                    // items reuse.
                    if (this.groupViewPosition == -1)
                        this.groupViewPosition = position;
                    // The EditText is hidden, so group rows show their joined value in tvValue.
                    tvName.setVisibility(View.GONE);
                    tvValue.setVisibility(View.VISIBLE);
                    tvValue.setText(item.getValue());
                    tvValue.setHint(item.getHint());
                    tvValue.setOnClickListener(new ViewClickForwarder(this, categoryButton));
                    break;
                // 이벤트 항목
                case 60:
                    // The row shows the solar, lunar and leap markers, and refreshRepresentView
                    // later hides all but the one that matches the item's event date type.
                    eventLayout.setVisibility(View.VISIBLE);
                    eventSolarBtn.setOnClickListener(new EventTypeClickListener(this, position, eventSolarBtn));
                    eventLunarBtn.setOnClickListener(new LunarEventClickListener(this, position, eventLunarBtn, item));
                    eventLeapBtn.setOnClickListener(new LeapEventClickListener(this, position, eventLeapBtn, item));
                    // The clear button works on tvValue here, because the EditText is hidden for
                    // event rows.
                    textViewClearImageButton.setTextViewReference(tvValue);
                    textViewClearImageButton.setHintBackup(item.getHint());
                    // 이벤트 유형 표시를 초기화
                    textViewClearImageButton.setOnClearListener(new EventDateClearListener(this, item, position));
                    categoryButton.setEnabled(true);
                    categoryButton.setBackgroundResource(R.drawable.btn_category_bg);
                    categoryButton.setOnClickListener(delegatingClickListener);
                    tvName.setVisibility(View.GONE);
                    tvValue.setVisibility(View.VISIBLE);
                    tvValue.setText(item.getValue());
                    tvValue.setLines(1);
                    tvValue.setHint(item.getHint());
                    tvValue.setOnClickListener(new EventDateClickListener(this, item));
                    break;
                default:
                    // do nothing  
                    break;
            }
            // View 오브젝트를 부모 리스트에 추가한다.
            parent.addView(view);

            // Reached only when a new visible row was attached; shared group items skip it.
            moveFocusedViewCursorToEnd();
        }

        return view;
    }

    // 메인 핸들러에서 현재 포커스된 뷰의 입력 커서를 내용 끝으로 이동한다.
    public void moveFocusedViewCursorToEnd() {
        // Posted to the main handler rather than run inline, so it runs after the work currently
        // on that thread, such as attaching the row just added, has finished.
        TpdApplication.getInstance().getMainHandler().post(new EditTextCursorRunnable(this));
    }

    // 데이타 리스트가 변경되었을 때 각 항목의 속성에 따라 인터페이스를 새로 적용한다.
    public void updateListView() {
        // A full refresh over every row. Use it after items change without going through the row
        // views, for example when addContactInfoItem revives a group item.
        this.updateValue();
        this.refreshRepresentViews();
        // 항목 이름을 새로 적용한다.
        this.updateName();
    }

    // 특정 위치값에 대한 값(value)을 새로 설정한다.
    public void updateValue(int position) {
        // Out-of-range positions and null items are ignored here, as in the other per-position
        // methods.
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }

        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return;
        }

        // 해당하는 위치값의 ContactInfoItem 에서 새로 적용할 값을 값 뷰에 지정
        EditText et = (EditText)this.getRowView(position).findViewById(R.id.et_value);
        TextView tv = (TextView)this.getRowView(position).findViewById(R.id.tv_value);
        // 그룹 항목은 공유하는 그룹 뷰에 값을 이어 붙인다.
        if (item.getCategory() == 30 && !TextUtils2.isEmpty(item.getValue())) {
            // updateValue() has already emptied the group text, so the first value goes in alone
            // and each later one is appended after ", ". For example, "Family" then "Work" gives
            // "Family, Work". Calling this overload by itself for a group item appends again
            // without clearing.
            if (tv.getText().toString().length() == 0) {
                tv.setText(item.getValue());
            } else {
                tv.setText(tv.getText().toString() + ", " + item.getValue());
            }
        } else if (item.getCategory() == 31) {
            // 삭제된 그룹 항목은 값을 표시하지 않는다.
            ;
        } else {
            // setText fires this row's ValueTextWatcher, so the same value is written back into
            // the item and onItemValueChangeListener is notified.
            et.setText(item.getValue());
        }
    }

    /**
     * The shared group text must be cleared before the loop; otherwise each call would append all
     * group values a second time.
     */
    public void updateValue() {
        // group view 의 값을 빈 문자열로 한다.
        if (this.groupViewPosition != -1) {
            TextView tv = (TextView)this.rowViews.get(this.groupViewPosition).findViewById(R.id.tv_value);
            tv.setText("");
        }

        for (int i = 0; i < this.contactInfoItems.size(); i++) {
            this.updateValue(i);
        }
    }

    /**
     * Reads rowViews directly, so the row must already exist. Every row has the represent and
     * event views because all rows come from the same layout, even where those areas stay hidden.
     * An event date type other than 0, 1 or 2 leaves the markers as they were.
     */
    public void refreshRepresentView(int position) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }

        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return;
        }

        View representImageView = this.rowViews.get(position).findViewById(R.id.cb_represent);
        TextView representTextView = (TextView)this.rowViews.get(position).findViewById(R.id.tv_represent);
        // 대표값 설정 상태에 따라 체크 표시와 글자색을 변경한다.
        if (item.isRepresent()) {
            representImageView.setBackgroundResource(R.drawable.add_icon_check_p);
            representTextView.setTextColor(this.context.getResources().getColor(R.color.profile_info_represent_check));
        } else {
            representImageView.setBackgroundResource(R.drawable.add_icon_check);
            representTextView.setTextColor(this.context.getResources().getColor(R.color.profile_info_represent_uncheck));
        }

        TextView eventSolarBtn = (TextView)this.rowViews.get(position).findViewById(R.id.tv_event_solar);
        TextView eventLunarBtn = (TextView)this.rowViews.get(position).findViewById(R.id.tv_event_lunar);
        TextView eventLeapBtn = (TextView)this.rowViews.get(position).findViewById(R.id.tv_event_leap);
        // 이벤트 날짜 유형(양력/음력/윤달)에 해당하는 표시만 보이도록 한다.
        if (item.getEventDateType() == 0) {
            eventSolarBtn.setVisibility(View.VISIBLE);
            eventLunarBtn.setVisibility(View.GONE);
            eventLeapBtn.setVisibility(View.GONE);
        } else if (item.getEventDateType() == 1) {
            eventSolarBtn.setVisibility(View.GONE);
            eventLunarBtn.setVisibility(View.VISIBLE);
            eventLeapBtn.setVisibility(View.GONE);
        } else if (item.getEventDateType() == 2) {
            eventSolarBtn.setVisibility(View.GONE);
            eventLunarBtn.setVisibility(View.GONE);
            eventLeapBtn.setVisibility(View.VISIBLE);
        }
    }

    public void refreshRepresentViews() {
        for (int i = 0; i < this.contactInfoItems.size(); i++) {
            this.refreshRepresentView(i);
        }
    }

    public void updateName(int position) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }
        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return;
        }
        // 항목 이름을 변경한다.
        TextView tvCategory = (TextView)this.rowViews.get(position).findViewById(R.id.tv_category);
        tvCategory.setText(item.getLabel());
    }

    // 모든 항목의 이름을 변경한다.
    public void updateName() {
        for (int i = 0; i < this.contactInfoItems.size(); i++) {
            this.updateName(i);
        }
    }

    // 특정 위치값에 대한 항목 이름을 변경한다(해당하는 ContactInfoItem 의 항목 이름을 변경해야 한다)
    public void setName(int position, String newName) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }
        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return;
        }

        // Only the item changes here; the label on screen updates on the next updateName or
        // updateListView.
        item.setLabel(newName);
    }

    // 특정 위치값에 대한 항목의 분류(Category)를 새로 변경한다(해당하는 ContactInfoItem 의 분류값을 지정해야 함)
    public void setCategory(int position, int newCategory) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }
        ContactInfoItem item = this.contactInfoItems.get(position);
        if (item == null) {
            return;
        }

        // Only the item changes here; no view is redrawn.
        item.setCategory(newCategory);
    }

    // 대표값 설정을 누른 경우를 처리하기 위한 루틴
    public boolean dispatchRepresentClickEvent(int position) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            // 범위를 벗어난 값이 넘어와도 문제가 발생하지 않도록 처리
            return false;
        }

        ContactInfoItem item = this.contactInfoItems.get(position);
        // Returns true only when the represent state actually changed. An item with an empty value
        // cannot be toggled, and getValue must be non-null at this point.
        if ((item == null) || (item.getValue().length() == 0)) {
            return false;
        }

        int supercategory = item.getSuperCategory();

        // Represent 설정 처리
        if (!item.isRepresent()) {
            // 설정하려는 항목이 대표값으로 설정된 경우 같은 분류의 다른 대표값들을 해지한다.
            for (int i = 0; i < this.contactInfoItems.size(); i++) {
                // Clearing covers every item of the same supercategory, this one included, so
                // afterwards exactly this item is set within its supercategory. For example, with
                // phone rows 0 and 2 and row 0 set, pressing row 2 clears row 0 and sets row 2,
                // and email rows are left as they were.
                ContactInfoItem itemTemp = this.contactInfoItems.get(i);

                if ((itemTemp != null) && (supercategory == itemTemp.getSuperCategory())) {
                    itemTemp.setRepresent(false);
                }
            }
            // 대표 항목 설정을 true 로 바꾸고 표시를 갱신한다.
            item.setRepresent(true);

            // Every row is redrawn, because rows other than this one may have just been cleared.
            this.refreshRepresentViews();
        } else {
            // 이미 대표값으로 설정된 경우에는 대표 설정 해지를 수행한다.
            item.setRepresent(false);

            // Turning the mark off changes only this item, so only its row is redrawn.
            this.refreshRepresentView(position);
        }

        return true;
    }

    // 특정 위치값에 대해 값(value)을 설정한다.
    public void setValue(int position, String value) {
        // 위치 설정이 리스트의 범위를 벗어나는 경우는 의미가 없다.
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }

        // 해당하는 위치값의 항목을 얻어온다.
        ContactInfoItem contactInfoItem = this.contactInfoItems.get(position);
        // Only the item is updated and no view text is set. This keeps ValueTextWatcher, which
        // calls this method, from triggering itself again.
        if (contactInfoItem == null) {
            return;
        }

        // 새로운 값을 설정한다.
        contactInfoItem.setValue(value);
    }

    // 새로운 항목을 추가한다.
    public int addContactInfoItem(ContactInfoItem item) {
        // Returns the index of the item that now holds the value, or -1 for null.
        if (item == null) {
            return -1;
        }

        int i;
        // 같은 그룹의 삭제 표시된 항목이 있으면 새로 추가하지 않고 그 항목을 다시 그룹 항목으로 되돌린다.
        if (item.getCategory() == 30) {
            // If a removed (31) item with the same group id exists, it is set back to 30 and its
            // index returned. No row is built and the passed item is not stored, so its value
            // appears on screen only after updateValue() or updateListView runs.
            for (i = 0; i < this.contactInfoItems.size(); i++) {
                ContactInfoItem item2 = this.contactInfoItems.get(i);
                if ((item2.getGroupId() == item.getGroupId()) && (item2.getCategory() == 31)) {
                    // 되돌린 항목의 인덱스를 리턴한다.
                    item2.setCategory(30);
                    return i;
                }
            }
        }

        // 새로운 항목을 추가하고 뷰를 생성한다.
        i = this.contactInfoItems.size();
        this.contactInfoItems.add(item);
        // The item is appended so that its index equals rowViews.size() and createRowView keeps
        // the two lists aligned. A group item still gets no new visible row once a group row
        // exists.
        this.createRowView(i);

        return i;
    }

    // 그룹 항목을 삭제된 그룹 항목으로 표시한다.
    public void removeContactGroupInfoItem(int position) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }
        ContactInfoItem item;
        item = this.contactInfoItems.get(position);
        // The item is marked instead of removed, so indexes stay stable. Only category 30 items
        // change, and the view is not redrawn here.
        if (item.getCategory() == 30) {
            item.setCategory(31);
        }
    }

    // 특정 분류(category) 항목이 몇개나 있는지 계산하는 함수이다. 같은 분류의 항목이
    // 여러개 있을 수 있으므로 개수를 세어서 반환한다.
    public int getSize(int category) {
        ContactInfoItem item = null;
        int count = 0;

        // Counts by exact category, not supercategory, so removed group items (31) do not count as
        // 30. Null items are skipped.
        for (int i = 0; i < this.contactInfoItems.size(); i++) {
            item = this.contactInfoItems.get(i);
            if (item == null) {
                continue;
            }

            if (category == item.getCategory()) {
                count++;
            }
        }

        return count;
    }

    // 특정 위치값의 항목에 포커스를 맞춘다.
    public void requestFocus(int position) {
        if ((position < 0) || (position >= this.contactInfoItems.size())) {
            return;
        }

        // 보이는 값 뷰(EditText 또는 TextView)에 포커스를 둔다.
        final TextView itemView;
        // Whichever value view is visible gets focus: the EditText for most rows, and tvValue for
        // group and event rows.
        EditText et = (EditText)this.getRowView(position).findViewById(R.id.et_value);
        TextView tv = (TextView)this.getRowView(position).findViewById(R.id.tv_value);
        if (et.getVisibility() == View.VISIBLE) {
            itemView = et;
        } else {
            itemView = tv;
        }

        // Focus is handled 100 ms later by a FocusViewRunnable posted on the chosen view.
        itemView.postDelayed(new FocusViewRunnable(this, itemView), 100);
    }

    public int getGroupViewPosition() {
        return this.groupViewPosition;
    }

    public void setOnItemValueChangeListener(ItemValueChangeListener listener) {
        this.onItemValueChangeListener = listener;
    }

    public void setOnCategoryClickListener(View.OnClickListener listener) {
        this.onCategoryClickListener = listener;
    }

    public void setOnRepresentClickListener(View.OnClickListener listener) {
        this.onRepresentClickListener = listener;
    }

    // 이벤트 유형(solar, lunar)을 설정하는 클릭 리스너 설정
    public void setOnEventSolarClickListener(View.OnClickListener listener) {
        this.onEventSolarClickListener = listener;
    }

    public void setOnEventLunarClickListener(View.OnClickListener listener) {
        this.onEventLunarClickListener = listener;
    }

    public void setOnEventLeapClickListener(View.OnClickListener listener) {
        this.onEventLeapClickListener = listener;
    }

    // 전화번호 등의 변경에 따라 중복 여부를 확인하기 위한 리스너 처리
    public void setOnDuplicateContactsListener(DuplicateListener listener) {
        this.onDuplicateContactsListener = listener;
    }

    public void checkDuplicateContacts(ArrayList<String> newPhonenumberList, boolean showDialog, long editContactId) {
        // 중복 연락처 확인 작업을 시작한다.
        this.duplicateCheckTask = new DuplicateCheckTask(this, newPhonenumberList, showDialog);
        // Each call builds a new task with the numbers and the dialog flag, and passes the edited
        // contact id as its only execute parameter.
        this.duplicateCheckTask.execute(editContactId);
    }

    public ArrayList<String> getModifiedOrAddPhoneNumbers(ContactDetailModel contactDetail) {

        // Collects normalized numbers from mobile phone rows that are new, or whose text differs
        // from the stored number with the same id. Without a contactDetail, every surviving phone
        // row counts.
        ArrayList<String> numbers = new ArrayList<String>();
        PrimaryDataList<PhoneNumber> dataList = null;
        if (contactDetail != null) {
            dataList = contactDetail.getPhoneDataList();
        }

        for (ContactInfoItem item : this.contactInfoItems) {
            if (item == null || item.getValue() == null) {
                continue;
            }

            // Normalizes by trimming and removing every "-" and " ". For example, " 12-34 56 "
            // becomes "123456".
            String phoneNumber = item.getValue().trim().replaceAll("-", "").replaceAll(" ", "");

            // Only rows of supercategory 10 whose normalized value passes the mobile-number check
            // go on.
            if (!PhoneNumberHelper.isMobilePhoneNumber(phoneNumber) || item.getSuperCategory() != 10) {
                continue;
            }

            // Items with id -1 are new. Empty values and category 31 items are skipped whether the
            // item is new or stored.
            if (item.getId() == -1L && item.getValue().length() != 0 && item.getCategory() != 31) {
                // add
                numbers.add(phoneNumber);
            } else if ((item.getId() == -1L && item.getValue().length() == 0) || item.getCategory() == 31) {
                continue;
            } else if (item.getId() != -1L && (item.getValue().length() == 0 || item.getCategory() == 31)) {
                continue;
            }

            // For a stored item, the number counts only if a stored PhoneNumber has the same id
            // and, after the same "-" and " " stripping, a different text; an unchanged number is
            // left out.
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    PhoneNumber number = dataList.get(i);
                    if (number == null) {
                        continue;
                    }

                    if (number.getId() == item.getId() && !phoneNumber.equals(number.getPhoneNumber().replaceAll("-", "").replaceAll(" ", ""))) {
                        if (item.getValue() != null) {
                            numbers.add(phoneNumber);
                        }
                    }
                }
            } else {
                numbers.add(phoneNumber);
            }

        }

        return numbers;
    }

    public ArrayList<String> getAllPhoneNumbers() {
        ArrayList<String> phoneNumbers = new ArrayList<String>();

        for (ContactInfoItem item : this.contactInfoItems) {
            if (item == null) {
                continue;
            }

            // The mobile check sees the value with only "-" removed, while the returned value also
            // drops spaces and nothing is trimmed. For example, "12-34 56" is checked as "1234 56"
            // and returned as "123456".
            if (!(item.getSuperCategory() == 10) || item.getValue() == null || !TextUtils2.isMobilePhoneNumber(item.getValue().replaceAll("-", ""), true)) {
                continue;
            }

            phoneNumbers.add(item.getValue().replaceAll("-", "").replaceAll(" ", ""));
        }

        return phoneNumbers;
    }

}
