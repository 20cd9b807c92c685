/*
 * Shows how much data can be gifted and to whom, and lets the user pick one amount from a
 * single-choice list. The choices are built in onCreate from the available capacity and displayed
 * by CapacityAdapter. The positive button reads the checked row and passes its value to the
 * registered listener, and the negative button reports a refusal. The list and choices are
 * package-visible so the helper listeners and the height adjuster can reach them, and they exist
 * only after onCreate has run.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.BaseDialog;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public final class DataCapacityDialog extends BaseDialog {

    private long availableCapacity = 0;
    private long remainDataSize = 0;
    private String receiverName = "";
    private String receiverPhoneNumber = "";
    ArrayList<Long> capacities;
    private CapacityAdapter adapter;
    ListView capacityList;
    /**
     * This is set through setDialogListener. Both button handlers skip the callback while it is
     * null.
     */
    CapacitySelectionListener listener = null;
    private static String defaultText = "";

    public DataCapacityDialog(Context context, long availableCapacity, long remainDataSize, String receiverName, String receiverPhoneNumber) {
        super(context, 0);

        // Window features must be requested before content is set, and content is set later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.availableCapacity = availableCapacity;
        this.receiverPhoneNumber = receiverPhoneNumber;
        this.receiverName = receiverName;
        this.remainDataSize = remainDataSize;
    }

    public final void setDialogListener(CapacitySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_data_capacity_layout_dialog);

        capacities = new ArrayList<Long>();

        // Steps of 100 below the available capacity, at most nine, plus 1024 when it fits
        int i = 0;
        // For an available capacity of 350 this gives 100, 200 and 300. For 2000 it stops after
        // nine steps at 900, and 1024 is then appended, giving ten choices.
        for (long j = 100L; j < availableCapacity && i < 9; j += 100L, i++) {
            capacities.add(j);
        }

        if (availableCapacity >= 1024L) {
            capacities.add(1024L);
        }

        TextView tvDescAvailableCapacity = (TextView)findViewById(R.id.tvDescAvailableCapacity);
        tvDescAvailableCapacity.setText(PhoneBookUtils.humanReadableMegaByteUnit(availableCapacity));

        TextView tvDescRemainDataSize = (TextView)findViewById(R.id.tvDescRemainDataSize);
        tvDescRemainDataSize.setText(PhoneBookUtils.humanReadableMegaByteUnit(remainDataSize));

        TextView tvDescReceiverName = (TextView)findViewById(R.id.tvDescReceiverName);
        tvDescReceiverName.setText(receiverName);

        TextView tvDescReceiverPhoneNumber = (TextView)findViewById(R.id.tvDescReceiverPhoneNumber);
        tvDescReceiverPhoneNumber.setText(receiverPhoneNumber);

        adapter = new CapacityAdapter(this, getContext(), R.layout.gift_data_capacity_item, capacities);
        capacityList = (ListView)findViewById(R.id.lvCapacityList);

        final View rootView = findViewById(R.id.llRoot);
        // The height is adjusted only after the root has been laid out and its real size is known.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new DialogHeightAdjuster(this, rootView));

        capacityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        capacityList.setAdapter(adapter);
        // The first row starts checked, so pressing yes without tapping a row picks the smallest
        // amount.
        capacityList.setItemChecked(0, true);
        capacityList.setOnItemClickListener(new CapacityItemClickListener(this));

        LinearLayout negative = (LinearLayout)findViewById(R.id.llBtnNegative);
        negative.setOnClickListener(new NegativeClickListener(this));

        LinearLayout positive = (LinearLayout)findViewById(R.id.llBtnPositive);
        positive.setOnClickListener(new PositiveClickListener(this));

        TextView tvNo = (TextView)findViewById(R.id.btnNegative);
        TextView tvYes = (TextView)findViewById(R.id.btnPositive);

        tvNo.setText(R.string.no);
        tvYes.setText(R.string.yes);
    }
}
