/*
 * Shows a dropdown single-choice list of PhotoTypeBean entries, half the screen wide, below an
 * anchor view. Row taps go to PhotoTypeItemClickListener, which reads and writes the
 * package-private adapter, last-selected bean and listener fields here; updateCurrentItem sets the
 * same selection by name. Selection is kept as a flag on the bean as well as on a row's title
 * view.
 */
package com.iflytek.smartzone.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.smartzone.adapter.PhotoTypeSelectAdapter;
import com.iflytek.smartzone.domain.bean.PhotoTypeBean;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class SinglePopupWindow extends PopupWindow {
    private static final String TAG = "SinglePopupWindow";
    private Activity mAct;
    private LinearLayout mListLayout;
    private ListView mListView;
    private List<PhotoTypeBean> mDatas;
    private View mSelectedView;
    private int mWidth;

    /**
     * Package-private so PhotoTypeItemClickListener can use them; mLastSelectedData is the bean
     * currently flagged selected, or null before any choice.
     */
    OnItemSelectedListener mListener ;
    PhotoTypeSelectAdapter mAdapter;
    PhotoTypeBean mLastSelectedData;

    public SinglePopupWindow(List<PhotoTypeBean> data, Activity act) {
        mDatas = data;
        mAct = act;
        mWidth = mAct.getWindowManager().getDefaultDisplay().getWidth();

        initPopup();
    }

    protected void initPopup() {
        View layout = LayoutInflater.from(mAct).inflate(
                R.layout.popup_photo_type, null);
        mListLayout = (LinearLayout) layout.findViewById(R.id.list_layout);
        mListView = (ListView) layout.findViewById(R.id.listView);
        mListView.setOnItemClickListener(new PhotoTypeItemClickListener(this));

        this.setContentView(layout);
        this.setWidth(mWidth/2);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Lists longer than 8 entries get a fixed container height of 0.8 times the screen width,
        // e.g. 864 px on a 1080 px screen; shorter lists wrap their content.
        if (mDatas.size() > 8) {
            int height = (int) (mWidth * 0.8F);
            mListLayout.getLayoutParams().height = height;
        }

        mAdapter = new PhotoTypeSelectAdapter(mDatas, mAct);
        mListView.setAdapter(mAdapter);

    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void show(View fromView) {
        // Centers the popup on an anchor that sits mid-screen: with a 1080 px screen and a 200 px
        // anchor, x = -(440 - 270) = -170, so the 540 px popup spans 270 to 810 around an anchor
        // at 440 to 640.
        int x = -((mWidth - fromView.getWidth()) / 2 - mWidth / 4);
        showAsDropDown(fromView, x, -10);
    }

    public void updateCurrentItem(String title) {
        if(mLastSelectedData!=null){
            mLastSelectedData.setSelected(false);
        }
        View view = mListView.getSelectedView();
        if(view!=null){
            view.findViewById(R.id.title).setSelected(false);
        }

        List<PhotoTypeBean> datas = mAdapter.getDatas();
        // If no name matches, position stays 0 and the first entry is selected; if datas is null
        // the old selection is cleared and none is set.
        int position = 0;
        if(datas!=null){
            int size = datas.size();
            for(int i =0;i<size;i++){
                PhotoTypeBean bean = datas.get(i);
                if(title.equals(bean.getName())){
                    position = i;
                    break;
                }
            }
            mLastSelectedData = mAdapter.getDatas().get(position);
            mLastSelectedData.setSelected(true);
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(String typeId, String typeName, int position);

    }
}
