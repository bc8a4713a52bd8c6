/*
 * Binds CompanyJobBean items to findjob_item rows, each showing a logo, the job name,
 * "address-company" text and the salary. setList swaps the list reference and addList appends to
 * it, and both notify the view. getView reuses rows through a ViewHolder in the view tag. Logo
 * paths that lack an http or https scheme are prefixed with IMG_SERVE before being handed to
 * Universal Image Loader.
 */
package com.elratro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CompanyJobBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * setList replaces this reference without copying, so it can become null. getCount tolerates
     * that, but addList then needs a non-null list.
     */
    public List<T> list = new ArrayList<T>();

    public JobListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Despite the type parameter, each element must be a CompanyJobBean or this cast throws.
        final CompanyJobBean bean = (CompanyJobBean) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.findjob_item, null);
            holder = new ViewHolder();
            //初始化View
            holder.job_icon = (CircleImageView) convertView.findViewById(R.id.job_item_img);
            // Set once when the row is created. Recycled rows keep the square shape because the
            // holder's view is reused.
            holder.job_icon.setIsCircle(false);
            holder.job_name = (TextView) convertView.findViewById(R.id.job_position);
            holder.company_name = (TextView) convertView.findViewById(R.id.job_company_name);
            holder.salary = (TextView) convertView.findViewById(R.id.job_salary);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.find_job_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置Icon
        String picPath = bean.getLogoUrl();
        // A relative path such as "logo/a.png" becomes IMG_SERVE + "logo/a.png". A full http or
        // https URL is used unchanged. getLogoUrl must not return null here.
        if (!picPath.startsWith("http://") && !picPath.startsWith("https://")) {
            picPath = NetworkConstants.IMG_SERVE + picPath;
        }
        // Universal Image Loader ties this load to the ImageView, so when a recycled row is
        // rebound, the newest URL's image is the one shown.
        ImageLoader.getInstance().displayImage(picPath, holder.job_icon, ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));
        //设置标题
        holder.job_name.setText(bean.getJobName());
        //设置内容
        holder.company_name.setText(bean.getCompAddress() + "-" + bean.getCompName());
        //设置尾部
        holder.salary.setText(bean.getJobSalary());

        return convertView;
    }

    private class ViewHolder {
        public CircleImageView job_icon;
        public TextView job_name, company_name, salary;
        LinearLayout root_layout;
    }
}
