/*
 * Binds the message thread of one consultation to two row layouts. Entries with flag "2" use the
 * doctor layout and all others use the person layout. The activity supplies the list through
 * setData, which replaces it and redraws every row. getItemViewType picks the layout from each
 * entry's flag, and onCreateViewHolder inflates the matching holder. Person rows show question
 * text, time, name, a heading or reply number, and up to six thumbnails that open a full-screen
 * viewer. Doctor rows show reply text, time, name with duty, and reply statistics.
 */
package com.briverex.management.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.briverex.management.bean.ConsultDetailBean;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.widget.customimageview.DefinedCircleView;

import java.util.List;

public class ConsultDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Stays null until setData is called; getItemCount then reports zero.
     */
    List<ConsultDetailBean.DataBean.DataEntity> data;
    /**
     * Values returned by getItemViewType. The person type is also the fallback for flags other
     * than "1" and "2".
     */
    public static final int TYPE_PERSON = 1;
    public static final int TYPE_DOCTOR = 2;
    public ConsultDetailAdapter(Context context) {
        mContext=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder would stay null only for a type other than the two constants, which
        // getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View newView;
        if (viewType == TYPE_PERSON) {
            newView = LayoutInflater.from(mContext).inflate(R.layout.item_consult_requestion, parent, false);
            holder = new MyViewholderPerson(newView);
        } else if (viewType == TYPE_DOCTOR) {
            newView = LayoutInflater.from(mContext).inflate(R.layout.item_consult_doctor, parent, false);
            holder = new MyViewholderDoctor(newView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewholderPerson) {
            myViewholderPerson = (MyViewholderPerson) holder;
            // The first row gets the question heading. Later person rows show the desc text the
            // activity set, for example 第3次回复.
            if (position==0){
                myViewholderPerson.mTvTitleQuestion.setVisibility(View.VISIBLE);
                myViewholderPerson.mTvQuestionNum.setVisibility(View.GONE);
            } else {
                myViewholderPerson.mTvTitleQuestion.setVisibility(View.GONE);
                myViewholderPerson.mTvQuestionNum.setVisibility(View.VISIBLE);
                myViewholderPerson.mTvQuestionNum.setText(data.get(position).desc);
            }
            String qisDescription = data.get(position).getQuestion();
            // Empty or null fields are written as "" so a recycled row never keeps the previous
            // entry's text.
            if (TextUtils.isEmpty(qisDescription)) {
                myViewholderPerson.mPersonContentTv.setText("");
            } else {
                myViewholderPerson.mPersonContentTv.setText(qisDescription);
            }
            String createTime = data.get(position).getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                myViewholderPerson.mPersonDateTv.setText("");
            } else {
                myViewholderPerson.mPersonDateTv.setText(createTime);
            }
            String personName = data.get(position).getPersonName();
            if (TextUtils.isEmpty(personName)) {
                myViewholderPerson.mPersonNameTv.setText("");
            } else {
                myViewholderPerson.mPersonNameTv.setText(personName);
            }
            // A null image list counts as zero images.
            int size = 0;
            if (data.get(position).getQuesImg() != null) {
                size = data.get(position).getQuesImg().size();
            }

            if (size != 0) {
                // Each of the six slots is first hidden, then shown only if an image exists for
                // it. With 2 images, slots 0 and 1 are shown and slots 2 to 5 are INVISIBLE,
                // keeping their space. Images past the sixth are not shown.
                for (int i = 0; i < myViewholderPerson.mIvPics.length; i++) {
                    myViewholderPerson.mIvPics[i].setVisibility(View.INVISIBLE);
                    if (i < size) {
                        myViewholderPerson.mIvPics[i].setVisibility(View.VISIBLE);
                        Glide.with(myViewholderPerson.mIvPics[i])
                                .load(data.get(position).getQuesImg().get(i))
                                .placeholder(R.drawable.pic_mrto)
                                .into(myViewholderPerson.mIvPics[i]);
                        // finalI copies the loop index so the viewer opens at the tapped picture,
                        // while the full image list lets it page through all of them.
                        final int finalI = i;
                        myViewholderPerson.mIvPics[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), ImageFullActivity.class);
                                intent.putStringArrayListExtra("imgs", data.get(position).getQuesImg());
                                intent.putExtra("page", finalI);
                                v.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                // With no images every slot is GONE, so the row collapses instead of keeping empty
                // space.
                for (int i = 0; i < myViewholderPerson.mIvPics.length; i++) {
                    myViewholderPerson.mIvPics[i].setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof  MyViewholderDoctor){
            myViewholderDoctor = (MyViewholderDoctor) holder;
            String qisDescription = data.get(position).getQuestion();
            if (TextUtils.isEmpty(qisDescription)) {
                myViewholderDoctor.mContentTv.setText("");
            } else {
                myViewholderDoctor.mContentTv.setText(qisDescription);
            }
            String createTime = data.get(position).getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                myViewholderDoctor.mDateTv.setText("");
            } else {
                myViewholderDoctor.mDateTv.setText(createTime);
            }
            String personName = data.get(position).getPersonName();
            if (TextUtils.isEmpty(personName)) {
                myViewholderDoctor.mDoctorNameTv.setText("");
            } else {
                // The name and duty are joined by two spaces, and duty is only added when a name
                // is present.
                myViewholderDoctor.mDoctorNameTv.setText(personName+"  "+data.get(position).getDuty());
            }
            // Reply count and applause rate are written without an empty check, in the form
            // "<count>条回复  好评率<rate>".
            myViewholderDoctor.mTvDoctorInfo.setText(data.get(position).getReplyCount()+"条回复  好评率"+data.get(position).getApplauseRate());
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Keeps the given list itself and calls notifyDataSetChanged, so every row is rebound.
     */
    public void setData(List<ConsultDetailBean.DataBean.DataEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Flags are compared as the strings "1" and "2". A null or other flag falls through to the
        // person type.
        if (String.valueOf(1).equals(data.get(position).getFlag())){
            return TYPE_PERSON;
        } else if (String.valueOf(2).equals(data.get(position).getFlag())){
            return TYPE_DOCTOR;
        }
        return TYPE_PERSON;
    }

    public class MyViewholderPerson extends RecyclerView.ViewHolder {

        /**
         * Six slots matching iv_pic0 to iv_pic5, which caps the images onBindViewHolder can show.
         */
        private ImageView[] mIvPics = new ImageView[6];
        private TextView mPersonNameTv;
        private TextView mTvInfo;
        private TextView mTvQuestionNum;
        private TextView mTvTitleQuestion;
        private TextView mPersonContentTv;
        private TextView mPersonDateTv;

        public MyViewholderPerson(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mPersonNameTv = (TextView) itemView.findViewById(R.id.tv_person_name);
            mTvInfo = (TextView) itemView.findViewById(R.id.tv_person_info);
            mTvQuestionNum = (TextView) itemView.findViewById(R.id.tv_question_num);
            mTvTitleQuestion = (TextView) itemView.findViewById(R.id.tv_title_question);
            mPersonContentTv = (TextView) itemView.findViewById(R.id.tv_person_content);
            mPersonDateTv = (TextView) itemView.findViewById(R.id.tv_person_date);
            mIvPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic0);
            mIvPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            mIvPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            mIvPics[3] = (ImageView) itemView.findViewById(R.id.iv_pic3);
            mIvPics[4] = (ImageView) itemView.findViewById(R.id.iv_pic4);
            mIvPics[5] = (ImageView) itemView.findViewById(R.id.iv_pic5);
        }
    }

    public class MyViewholderDoctor extends RecyclerView.ViewHolder {
        private DefinedCircleView mPhotoIv;
        private TextView mDoctorNameTv;
        private TextView mTvDoctorInfo;
        private TextView mContentTv;
        private TextView mDateTv;

        public MyViewholderDoctor(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mPhotoIv = (DefinedCircleView) itemView.findViewById(R.id.iv_photo);
            mDoctorNameTv = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mTvDoctorInfo = (TextView) itemView.findViewById(R.id.tv_info);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Each field holds the last bound holder of its kind. onBindViewHolder assigns and reads them
     * within a single call only.
     */
    private MyViewholderPerson myViewholderPerson;
    private MyViewholderDoctor myViewholderDoctor;
}
