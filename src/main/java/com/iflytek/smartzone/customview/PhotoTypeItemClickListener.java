/*
 * Handles a row tap in SinglePopupWindow's list by moving the selection mark from the previous
 * PhotoTypeBean to the tapped one, reporting it through the popup's listener and closing the
 * popup.
 */
package com.iflytek.smartzone.customview;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.smartzonebh.R;

class PhotoTypeItemClickListener implements AdapterView.OnItemClickListener {

    final SinglePopupWindow popupWindow;

    PhotoTypeItemClickListener(SinglePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Unmarks the earlier bean so at most one stays flagged; position i must index the
        // adapter's data list directly.
        if(popupWindow.mLastSelectedData!=null){
            popupWindow.mLastSelectedData.setSelected(false);
        }
        view.findViewById(R.id.title).setSelected(true);
        popupWindow.mLastSelectedData = popupWindow.mAdapter.getDatas().get(i);
        popupWindow.mLastSelectedData.setSelected(true);
        if(popupWindow.mListener!=null){
            popupWindow.mListener.onSelected(popupWindow.mLastSelectedData.getId(),popupWindow.mLastSelectedData.getName(),i);
        }
        popupWindow.dismiss();
    }
}
