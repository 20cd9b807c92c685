package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;

/** 계정간의 데이터이동/복사 다이얼로그에서 선택 가능한 아이템들을 표현하는 리스트뷰의 아답터 */
public final class CopyMoveAccountAdapter extends ArrayAdapter<CopyMoveAccountItem>
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

    /** 아답터가 속하는 다이얼로그 객체 */
    final AccountSelectDialog owner;

    /** 리스트 레이아웃 객체 */
    private LayoutInflater inflater = null;

    /** 리스트 아이탬 데이터 */
    private ArrayList<CopyMoveAccountItem> items = null;

    /** 아이템 중에 아이클라우드 아이템이 포함되어 있는지의 여부 */
    private boolean hasIcloudItems = false;

    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 생성자
     * @param parent 부모 다이얼로그 객체
     * @param context 컨텍스트 객체
     * @param resource 아이템 레이아웃 아이디
     * @param data 아이템 데이터 */
    public CopyMoveAccountAdapter(AccountSelectDialog parent, Context context, int resource, ArrayList<CopyMoveAccountItem> data)
    {
        // The same list instance goes to ArrayAdapter and into items, so changes made through the
        // adapter and reads through items see one list.
        super(context, resource, data);

        this.owner = parent;

        // 아이템 데이터
        this.items = data;

        // 리스트 레이아웃 객체
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Computed once here and never recomputed. If items change later, the single and bottom
        // positions in getItemViewType still follow this flag.
        this.hasIcloudItems = hasIcloudItem();
    }

    //*************************************************************************************************
    // COMMON METHODS
    //*************************************************************************************************

    @Override
    public int getViewTypeCount()
    {
        // Four recycle types: 0 top, 1 middle, 2 bottom, 3 single or iCloud. ListView only hands
        // back a convertView of the same type, so getItemViewType must return values from 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The iCloud check runs first, so an iCloud row is type 3 even at position 0. The position
        // rules assume any iCloud item is last. For example, four items with iCloud last give 0
        // top, 1 middle, 2 bottom, 3 iCloud. Two items with one iCloud make position 0 single.
        CopyMoveAccountItem item = items.get(position);

        if (item.isIcloudItem() == true)
        {
            // icloud
            return 3;
        }
        else if (position == 0)
        {
            // 아이클라우드 아이템을 제외하고 아이템이 하나뿐이면 "단일" 아이템
            if (items.size() == (hasIcloudItems == false ? 1 : 2))
            {
                // single
                return 3;
            }

            // top
            return 0;
        }
        else if (position == items.size() - (hasIcloudItems == true ? 2 : 1))
        {
            // bottom
            return 2;
        }

        // middle
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A view is inflated only when there is no recycled one. The holder kept in the tag lets
        // later calls skip findViewById.
        if (convertView == null)
        {
            // 레이아웃 뷰 생성하기
            convertView = inflater.inflate(R.layout.select_account_item, parent, false);

            // 뷰홀더 생성하기
            AccountItemViewHolder vHolder = AccountItemViewHolder.createViewHolder(convertView);
            convertView.setTag(vHolder);
        }

        AccountItemViewHolder vHolder = (AccountItemViewHolder)convertView.getTag();
        // The tag is null only if a convertView without this holder is passed in. In that case the
        // view is returned unchanged.
        if (vHolder != null)
        {
            // 아이템뷰타입
            int itemViewType = getItemViewType(position);
            View vItemClickable = vHolder.mItemMain;

            // Every property below is set on each branch because a recycled row keeps the previous
            // row's state.
            switch (itemViewType)
            {
                case 0:     // top
                    vItemClickable.setBackgroundResource(R.drawable.popup_r_list_top_selector);
                    break;

                case 1:     // middle
                    vItemClickable.setBackgroundResource(R.drawable.popup_r_list_middle_selector);
                    break;

                case 2:     // bottom
                    vItemClickable.setBackgroundResource(R.drawable.popup_r_list_bottom_selector);
                    break;

                case 3:     // single, icloud
                    vItemClickable.setBackgroundResource(R.drawable.popup_r_list_selector);
                    break;
            }

            // 아이템 모델 객체
            CopyMoveAccountItem item = items.get(position);

            Pair<String, String> accountTexts = item.getAccountName();

            // 계정 타이틀과 계정 이름
            String title = accountTexts.first;
            String name = accountTexts.second;

            // 계정 타이틀로 해당영역을 채운다.
            vHolder.mAccountTitle.setText(title);

            // 아이클라우드 아이템이거나 혹은 계정이름이 비어있으면 이름영역을 감춘다.
            if (item.isIcloudItem() == true ||
                TextUtils2.isEmpty(name) == true)
            {
                vHolder.mAccountName.setVisibility(View.GONE);
            }
            else
            {
                vHolder.mAccountName.setVisibility(View.VISIBLE);
                vHolder.mAccountName.setText(name);
            }

            // 아이템에 저장된 아이콘을 설정한다.
            vHolder.mAccountIcon.setImageDrawable(item.getAccountIcon());

            // Top margin, arrow and count visibility are all set explicitly for the same reason.
            // An iCloud row gets the top margin only when it is not first.
            if (item.isIcloudItem() == true)
            {
                if (position != 0)
                {
                    vHolder.mTopMargin.setVisibility(View.VISIBLE);
                }
                else
                {
                    vHolder.mTopMargin.setVisibility(View.GONE);
                }
                // 아이클라우드 아이템인 경우에는 화살표 아이콘을 표시하고 항목갯수를 표시하지않는다.
                vHolder.mArrowIcon.setVisibility(View.VISIBLE);
                vHolder.mContactsCount.setVisibility(View.GONE);
            }
            else
            {
                vHolder.mTopMargin.setVisibility(View.GONE);
                // 아이클라우드 아이템이 아닌경우에는 화살표 아이콘을 감추고 항목갯수를 표시한다.
                vHolder.mArrowIcon.setVisibility(View.GONE);
                vHolder.mContactsCount.setVisibility(View.VISIBLE);
            }

            // 연락처 수를 표시
            String contactCountText = TpdApplication.getInstance().getResources().getQuantityString(R.plurals.unit1, item.getCount(), item.getCount());
            // getQuantityString picks the plural form by count and also fills the format argument
            // with it. The text is set even when the count view is hidden.
            vHolder.mContactsCount.setText(contactCountText);

            // The text enabled state mirrors isEnabled, so disabled rows both look and act
            // unclickable.
            if (true == isEnabled(position))
            {
                vHolder.mAccountTitle.setEnabled(true);
                vHolder.mAccountName.setEnabled(true);
                vHolder.mContactsCount.setEnabled(true);
            }
            else
            {
                vHolder.mAccountTitle.setEnabled(false);
                vHolder.mAccountName.setEnabled(false);
                vHolder.mContactsCount.setEnabled(false);
            }

            // 하단 구분선을 감출지 여부를 설정한다.
            // 아이템이 제일 마지막인 경우나 혹은 다음 아이템이 icloud 아이템인 경우에는 구분선을 사용할수 없다.
            if (position == getCount() - 1)
            {
                vHolder.mDivider.setVisibility(View.GONE);
            }
            else if (items.get(position + 1).isIcloudItem() == true)
            {
                // Reached only when position + 1 is in range, because the last position is caught
                // above.
                vHolder.mDivider.setVisibility(View.GONE);
            }
            else
            {
                vHolder.mDivider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // ListView calls this to decide whether the row can be clicked.
        return items.get(position).isEnabled();
    }

    // 아이템 데이터 중에 아이클라우드 아이템이 존재하는지 여부를 판단하여 true/false 형태로 반환한다.
    private boolean hasIcloudItem()
    {
        // Stops at the first iCloud item. An empty list yields false.
        boolean has = false;

        for (CopyMoveAccountItem item : items)
        {
            if (item.isIcloudItem() == true)
            {
                has = true;
                break;
            }
        }

        return has;
    }
}
