package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/** 계정선택 리스트뷰 아답터에서 사용하는 뷰홀더객체 */
public final class AccountItemViewHolder
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

    /** 계정 아이콘 */
    public ImageView mAccountIcon;

    /** 계정항목 이름 */
    public TextView mAccountTitle;

    /** 계정 이름 */
    public TextView mAccountName;

    /** 계정의 전화번호부 항목갯수 */
    public TextView mContactsCount;

    /** 아이템 하단 구분선 */
    public View mDivider;

    /** 아이클라우드 아이템일때만 쓰이는 화살표 아이콘 */
    public View mArrowIcon;

    /** 아이클라우드 아이템일때 사용하는 상단마진 */
    public View mTopMargin;

    /** 아이템메인 */
    public LinearLayout mItemMain;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    // 뷰 홀더 인스턴스를 생성한다.
    public static AccountItemViewHolder createViewHolder(View view)
    {
        // 뷰 홀더 인스턴스 생성한다.
        AccountItemViewHolder viewHolder = new AccountItemViewHolder();

        // 레이아웃의 하위 뷰들을 찾아 뷰홀더에 저장한다.
        viewHolder.mAccountIcon = (ImageView)view.findViewById(R.id.account_icon);
        // Lookups run once per inflated view. findViewById returns null for an id missing from the
        // layout, and the later setText or setVisibility would then throw.
        viewHolder.mAccountTitle = (TextView)view.findViewById(R.id.tvAccountTitle);
        viewHolder.mAccountName = (TextView)view.findViewById(R.id.tvAccountName);
        viewHolder.mContactsCount = (TextView)view.findViewById(R.id.tvContactsCount);
        viewHolder.mDivider = view.findViewById(R.id.vBottomDivider);
        viewHolder.mArrowIcon = view.findViewById(R.id.arrowIcon);
        viewHolder.mTopMargin = view.findViewById(R.id.topMargin);
        // mItemMain receives the row background selector. The cast requires llItemMain to be a
        // LinearLayout.
        viewHolder.mItemMain = (LinearLayout)view.findViewById(R.id.llItemMain);

        return viewHolder;
    }
}
