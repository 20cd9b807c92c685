package com.skt.prod.phonebook.activity.setting;

import com.skt.prod.phonebook.R;

/** 설정화면 메인화면에서 카테고리를 표시할때 쓰인다. */
public class SettingItem
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

    /** 카테고리명 */
    private CharSequence headerTitle;

    /** 아이템 제목(옵션) */
    private CharSequence title;

    /** 아이템 오른쪽 보조제목(옵션) */
    private CharSequence titleSub;

    /** 아이템 요약내용(옵션) */
    private CharSequence summary;

    /** 아이템 요약내용 보조내용(옵션) */
    private CharSequence summarySub;

    /** 토글스위치에 표시되는 설정값 */
    private boolean switchValue;

    //*************************************************************************************************
    // CONSTANTS
    //*************************************************************************************************

    /** 아이템 좌측 이미지 없음 */
    public static final int NO_NEED_ICON_IMAGE = 0;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 기본 생성자 */
    public SettingItem()
    {
    }

    /** 생성자 */
    public SettingItem(CharSequence headerTitle, CharSequence title, CharSequence summary)
    {
        // Fields not set by a constructor stay null, and switchValue stays false.
        this.headerTitle = headerTitle;
        this.title = title;
        this.summary = summary;
    }

    /** 생성자 */
    public SettingItem(CharSequence headerTitle, CharSequence title, CharSequence summary, int icon)
    {
        this.headerTitle = headerTitle;
        this.title = title;
        this.summary = summary;
    }

    /** 생성자 */
    public SettingItem(CharSequence headerTitle, CharSequence title, CharSequence summary, CharSequence titleSub)
    {
        this.headerTitle = headerTitle;
        this.title = title;
        this.summary = summary;
        this.titleSub = titleSub;
    }

    //*************************************************************************************************
    // METHODS
    //*************************************************************************************************

    /** 헤더영역 타이틀 */
    public CharSequence getHeaderTitle()
    {
        return headerTitle;
    }

    /** 아이템 메인 타이틀 */
    public CharSequence getTitle()
    {
        return title;
    }

    /** 아이템 오른쪽 보조제목 */
    public CharSequence getTitleSub()
    {
        return titleSub;
    }

    /** 아이템 오른쪽 보조제목의 글자 색상 */
    public int getTitleSubTextColor()
    {
        // Returns a color resource id, not a resolved color. Subclasses may override it.
        return R.color.color_a6a6a6_ffffff_selector;
    }

    /** 아이템 요약내용 */
    public CharSequence getSummary()
    {
        return summary;
    }

    /** 아이템 요약내용 보조내용 */
    public CharSequence getSummarySub()
    {
        return summarySub;
    }

    /** 아이템 아이콘 이미지 */
    public int getIcon()
    {
        // 0 means no left icon. Subclasses override this to supply a drawable id.
        return NO_NEED_ICON_IMAGE;
    }

    /** 아이템뷰가 가진 토글상태를 반환한다. */
    public boolean getSwitchValue()
    {
        return switchValue;
    }

    /** 아이템 클릭 이벤트 */
    public void onItemClick()
    {
    }

    /** 아이템뷰의 토글클릭시 호출된다.
     * @param value 아이템뷰가 갖는 변경값
     */
    public void onSwitchClick(boolean value)
    {
    }

    /** 토글 클릭 가능 여부 (false시 클릭X)*/
    public boolean isSwitchEnable()
    {
        // Base defaults: switch not clickable, arrow, new mark and badge off, bottom margin 0,
        // summary up to two lines. Subclasses override only what they need.
        return false;
    }

    /** 스위치 체크 가능 여부 (false시 체크X)*/
    public boolean isSwitchChange()
    {
        return true;
    }

    /** 화살표 사용 여부 */
    public boolean isArrowEnable()
    {
        return false;
    }

    /** New 구분 표시 여부 */
    public boolean isNewFlag()
    {
        return false;
    }

    /** 배지 사용 여부 */
    public boolean isSummaryBadgeEnable()
    {
        return false;
    }

    /** 하단 마진 영역 */
    public int getMarginBottom()
    {
        return 0;
    }

    /** 요약내용 표시영역 줄 수 */
    public int getSummaryMaxRow()
    {
        return 2;
    }

    /** 요약내용 표시영역의 글자 색상 */
    public int getSummaryTextColor()
    {
        // A drawable selector id used as the summary text color.
        return R.drawable.settings_list_summary_text_selector;
    }
}
