/*
 * Backs a RecyclerView list of AddressVo rows; each row shows three region levels (region, city,
 * district) and a delete icon. Tapping a level label changes no data: it posts a Message to the
 * Handler given at construction with the row position, a grade of 1 to 3 for the tapped level and
 * the row's AddressVo. The receiver is left to pick a value and write it back through change.
 * isDelete switches rows between delete mode and selection mode, but only when they are rebound,
 * for example after changeAll. add and remove notify the rows from the change point onward, so
 * positions captured in click listeners are refreshed.
 */
package com.elratro.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.adapter.BaseAddressHolder;
import com.elratro.common.data.bean.AddressVo;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable; code that edits it directly, outside add, change and remove, must send
     * its own notify call.
     */
    public ArrayList<AddressVo> addressVos = new ArrayList<>();
    public boolean isDelete = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout root's params, so a full-width,
        // wrap-height LayoutParams is set next.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new SendAddresHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SendAddresHolder sendAddresHolder = (SendAddresHolder) holder;
        // A null or empty name shows the placeholder text instead.
        if (TextUtils.isEmpty(addressVos.get(position).getRegion_name())) {
            sendAddresHolder.select_address1.setText("全国");
        } else {
            sendAddresHolder.select_address1.setText(addressVos.get(position).getRegion_name());
        }
        sendAddresHolder.select_address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiving Handler tells the three labels apart only by the "grade" value: 1
                // here, 2 and 3 below.
                Message msg = new Message();
                Bundle build = new Bundle();
                build.putInt("position", position);
                build.putInt("grade", 1);
                build.putSerializable("AddressVo", addressVos.get(position));
                msg.setData(build);
                handler.sendMessage(msg);
            }
        });

        // Emptiness is tested on getCity, but the shown text comes from getCityName; the district
        // label below follows the same pattern.
        if (TextUtils.isEmpty(addressVos.get(position).getCity())) {
            sendAddresHolder.select_address2.setText("全国");
        } else {
            sendAddresHolder.select_address2.setText(addressVos.get(position).getCityName());
        }

        if (TextUtils.isEmpty(addressVos.get(position).getDistrict())) {
            sendAddresHolder.select_address3.setText("全国");
        } else {
            sendAddresHolder.select_address3.setText(addressVos.get(position).getDistrictName());
        }

        sendAddresHolder.select_address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                Bundle build = new Bundle();
                build.putInt("position", position);
                build.putInt("grade", 2);
                build.putSerializable("AddressVo", addressVos.get(position));
                msg.setData(build);
                handler.sendMessage(msg);
            }
        });
        sendAddresHolder.select_address3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                Bundle build = new Bundle();
                build.putInt("position", position);
                build.putInt("grade", 3);
                build.putSerializable("AddressVo", addressVos.get(position));
                msg.setData(build);
                handler.sendMessage(msg);
            }
        });
        sendAddresHolder.address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured at bind time, which add and remove keep current
                // by rebinding the rows that follow.
                remove(position);
            }
        });
        // A change to isDelete shows only after the rows are rebound.
        if (isDelete) {
            sendAddresHolder.address_delete.setVisibility(View.VISIBLE);
            sendAddresHolder.select_address.setVisibility(View.GONE);
        } else {
            sendAddresHolder.address_delete.setVisibility(View.GONE);
            sendAddresHolder.select_address.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return addressVos.size();
    }

    private Handler handler;

    public AddressAdapter(Handler handler) {
        this.handler = handler;
    }

    public void add(AddressVo addressVo) {
        // The current size is the index the new item will take, e.g. 3 when 3 items exist.
        int offest = addressVos.size();
        addressVos.add(addressVo);
        notifyItemInserted(offest);
        // Rebinds the rows from the new index onward so their captured positions match.
        notifyItemRangeChanged(offest, getItemCount());

    }

    public void change(int offest, AddressVo addressVo) {
        // offest must be an existing index, or ArrayList.set throws IndexOutOfBoundsException.
        addressVos.set(offest, addressVo);
        notifyItemChanged(offest);
    }

    /**
     * Rebinds every row, which is how a change to isDelete reaches rows already on screen.
     */
    public void changeAll() {
        notifyItemRangeChanged(0, addressVos.size());

    }

    public void remove(int offest) {
        // The int argument selects ArrayList.remove(int index), so this removes by position, not
        // by object.
        addressVos.remove(offest);
        notifyItemRemoved(offest);
        // Rows after the removed one shift down; e.g. removing index 1 of 4 rebinds the former
        // rows 2 and 3 as positions 1 and 2.
        notifyItemRangeChanged(offest, getItemCount());
    }

    private class SendAddresHolder extends BaseAddressHolder {
        private TextView select_address1;
        private TextView select_address2;
        private TextView select_address3;
        private TextView select_address;
        private ImageView address_delete;

        public SendAddresHolder(View view) {
            super(view);

            // The casts require these layout ids to be a TextView or an ImageView, as assigned
            // here: three level labels, the select label and the delete icon.
            select_address1 = (TextView) view.findViewById(R.id.tv_already_sale);
            select_address = (TextView) view.findViewById(R.id.aftv_group_num_cart);
            select_address2 = (TextView) view.findViewById(R.id.iv_saleEmpty);
            select_address3 = (TextView) view.findViewById(R.id.rl_image);
            address_delete = (ImageView) view.findViewById(R.id.frame);

        }
    }

}
