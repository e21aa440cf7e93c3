/*
 * Shows search results as a RecyclerView list of ReporteRowsBean rows. The type string fixed at
 * construction picks both the row layout and the labels. The two person-lookup paths get
 * item_person rows through NameViewHolder, and every other path gets item_signing rows through
 * ListViewHolder. Rows come from the list handed to setmList and extended by addmList, so nothing
 * is shown until setmList has run. Holder constructors set default labels and hide unused views,
 * and onBindViewHolder fills in row data, relabelling some fields for one path.
 */
package com.briverex.management.ui.reported;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.ReporteRowsBean;
import com.briverex.management.utils.IDUtil;

import java.util.List;

//报备 筛选出的结果列表adapter
public class ReportedListSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Per instance, so each adapter keeps the type it was constructed with and chooses its
     * layout and labels from it.
     */
    private String VIEW_TYPE_THREE;
    /**
     * Holds the caller's list reference as passed to setmList, not a copy, so addmList grows that
     * same list. It stays null until setmList is called.
     */
    List<ReporteRowsBean> reporteRowsBean;

    /**
     * Returns the current list, or null when setmList has not been called yet.
     */
    public List<ReporteRowsBean> getGroupBeans() {
        if (reporteRowsBean != null) {
            return reporteRowsBean;
        }
        return null;
    }


    private Context context;

    /**
     * The type must not be null, because onCreateViewHolder calls equals on it for every new
     * holder.
     */
    public ReportedListSearchAdapter( Context context,String type) {
        VIEW_TYPE_THREE = type;
       this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored: the adapter's fixed type decides, so every row of one
        // adapter gets the same holder class and layout.
        if (VIEW_TYPE_THREE.equals("/app/doctorClient/getSignedPersonList.do")
                || VIEW_TYPE_THREE.equals("/app/ZcExamine/getPersonInfoByName.do")) {
            return new NameViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_person, parent, false));
        } else {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signing, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen in onCreateViewHolder, selects the binding branch.
        if (holder instanceof NameViewHolder) {
            // Rows from getPersonInfoByName carry different fields. They use getNames and
            // getSex_name, and the age comes from IDUtil.getAgeByIDNumber on the ID number. Rows
            // for the other person path use getName, getSex, getAge and getIdCardNumber. Both
            // branches pass the ID through IDUtil.getsfzyc.
            if (VIEW_TYPE_THREE.equals("/app/ZcExamine/getPersonInfoByName.do")) {
                ((NameViewHolder) holder).tvName.setText(reporteRowsBean.get(position).getNames());
                ((NameViewHolder) holder).tvInfo.setText("(" + reporteRowsBean.get(position).getSex_name() + "," + IDUtil.getAgeByIDNumber(reporteRowsBean.get(position).getId_number()) + "岁)");
                ((NameViewHolder) holder).tvIDNumber.setText("身份证号:" + IDUtil.getsfzyc(reporteRowsBean.get(position).getId_number()));
            } else {
                ((NameViewHolder) holder).tvName.setText(reporteRowsBean.get(position).getName());
                ((NameViewHolder) holder).tvInfo.setText("(" + reporteRowsBean.get(position).getSex() + "," + reporteRowsBean.get(position).getAge() + "岁)");
                ((NameViewHolder) holder).tvIDNumber.setText("身份证号:" + IDUtil.getsfzyc(reporteRowsBean.get(position).getIdCardNumber()));
            }
        } else if (holder instanceof ListViewHolder) {
            // The label plus two spaces is five characters ("姓名:" is three, then two spaces), and
            // the name follows after them.
            String str = "姓名:  "+reporteRowsBean.get(position).getName();
            // The string starts with the label, so this index is 0.
            int indexOfColon = str.indexOf("姓名:");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK); //设置文字颜色为黑色
            // Colours the five characters 0 to 5 black, which is the label and its two spaces. The
            // name that follows keeps the view's own colour.
            stringBuilder.setSpan(foregroundColorSpan, indexOfColon, indexOfColon + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //前闭后开
            ((ListViewHolder) holder).textViewName.setText(stringBuilder);
            ((ListViewHolder) holder).textViewIDNo.setText(IDUtil.getsfzyc(reporteRowsBean.get(position).getIdCardNumber()));
            // The type is fixed per adapter, so under this path every bound row replaces the four
            // default labels set in the ListViewHolder constructor. Under any other path those
            // defaults stay in place.
            if(VIEW_TYPE_THREE.equals("/app/ZcExamine/getZcExamineList.do")) {
                ((ListViewHolder) holder).textView2.setText("疾病名称:");
                ((ListViewHolder) holder).textViewTitleTeam.setText("就诊时间:");
                ((ListViewHolder) holder).textView12.setText("申请时间:");
                ((ListViewHolder) holder).textViewTimeTitle.setText("操作人:");
            }
            ((ListViewHolder) holder).textViewAddress.setText(reporteRowsBean.get(position).getHospitalizationTime());
            ((ListViewHolder) holder).textViewTeam.setText(reporteRowsBean.get(position).getHospitalName());
            ((ListViewHolder) holder).textViewServices.setText(reporteRowsBean.get(position).getCreateTime());
            ((ListViewHolder) holder).textViewTime.setText(reporteRowsBean.get(position).getCreator());
        }
    }

    /**
     * Reports zero rows while the list is still null, so onBindViewHolder is never asked to index
     * into a null list.
     */
    @Override
    public int getItemCount() {
        return reporteRowsBean != null ? reporteRowsBean.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row. Passing null empties the view through
     * getItemCount.
     */
    public void setmList(List<ReporteRowsBean> mlist) {
        this.reporteRowsBean = mlist;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so setmList must have been given a list that supports addAll first. All
     * rows are redrawn, not just the new ones.
     */
    public void addmList(List<ReporteRowsBean> mlist) {
        reporteRowsBean.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * This is an inner class rather than a static one, so it can read the adapter's context for
     * colours. Its constructor sets the default labels (admission time, hospital name,
     * registration time, registrant) in black. It also hides textView14 and textViewController,
     * sets the status text, and shows the view_bg background in gray.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textViewName;
        private TextView textViewIDNo;
        private AppCompatTextView textViewAddress;
        private AppCompatTextView textViewTeam;
        private AppCompatTextView textViewServices;
        private AppCompatTextView textViewTime;
        private AppCompatTextView textViewController,textViewTitleTeam,textViewTimeTitle,textView2,textView14,textView12;
        private AppCompatTextView textViewStatus;
        private View view;
        public ListViewHolder(View itemView) {
            super(itemView);
            textViewName = (AppCompatTextView) itemView.findViewById(R.id.textViewName);
            textViewIDNo = itemView.findViewById(R.id.textViewIDNo);
            textView2 = itemView.findViewById(R.id.textView2);
            textView2.setText("入院时间:");
            textView2.setTextColor(context.getResources().getColor(R.color.black));
            textViewAddress = itemView.findViewById(R.id.textViewAddress);
            textViewTitleTeam = itemView.findViewById(R.id.textViewTitleTeam);
            textViewTitleTeam.setText("医院名称:");
            textViewTitleTeam.setTextColor(context.getResources().getColor(R.color.black));
            textViewTeam = itemView.findViewById(R.id.textViewTeam);
            textView12 = itemView.findViewById(R.id.textView12);
            textView12.setText("登记时间:");
            textView12.setTextColor(context.getResources().getColor(R.color.black));
            textViewServices = (AppCompatTextView) itemView.findViewById(R.id.textViewServices);
            textViewTimeTitle = itemView.findViewById(R.id.textViewTimeTitle);
            textViewTimeTitle.setText("登记人:");
            textViewTimeTitle.setTextColor(context.getResources().getColor(R.color.black));
            textViewTime = (AppCompatTextView) itemView.findViewById(R.id.textViewTime);
            textView14 = itemView.findViewById(R.id.textView14);
            textView14.setVisibility(View.GONE);
            textViewController = (AppCompatTextView) itemView.findViewById(R.id.textViewController);
            textViewController.setVisibility(View.GONE);
            textViewStatus = (AppCompatTextView) itemView.findViewById(R.id.textViewStatus);
            textViewStatus.setTextColor(context.getResources().getColor(R.color.black));
            textViewStatus.setText("查看详情");
            // The view_bg view is made visible with the gray_bg colour as the row background.
            view=itemView.findViewById(R.id.view_bg);
            view.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constructor hides all seven tag views, and onBindViewHolder never touches them, so they
     * stay hidden for every row.
     */
    class NameViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvInfo;
        private TextView tvIDNumber;
        private TextView tvTagMental;
        private TextView tvTagTuberculosis;
        private TextView tvTagHypertension;
        private TextView tvTagDiabetes;
        private TextView tvTagOldMan;
        private TextView tvTagChild;
        private TextView tvTagPoor;

        /**
         * Only tvName, tvInfo and tvIDNumber are filled in later by onBindViewHolder.
         */
        public NameViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            tvIDNumber = itemView.findViewById(R.id.tvIDNumber);
            tvTagMental = itemView.findViewById(R.id.tvTagMental);
            tvTagMental.setVisibility(View.GONE);
            tvTagTuberculosis = itemView.findViewById(R.id.tvTagTuberculosis);
            tvTagTuberculosis.setVisibility(View.GONE);
            tvTagHypertension = itemView.findViewById(R.id.tvTagHypertension);
            tvTagHypertension.setVisibility(View.GONE);
            tvTagDiabetes = itemView.findViewById(R.id.tvTagDiabetes);
            tvTagDiabetes.setVisibility(View.GONE);
            tvTagOldMan = itemView.findViewById(R.id.tvTagOldMan);
            tvTagOldMan.setVisibility(View.GONE);
            tvTagChild = itemView.findViewById(R.id.tvTagChild);
            tvTagChild.setVisibility(View.GONE);
            tvTagPoor = itemView.findViewById(R.id.tvTagPoor);
            tvTagPoor.setVisibility(View.GONE);
        }
    }

}
