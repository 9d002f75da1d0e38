package com.iflytek.smartzone.fragment.communitynews;

import android.support.v4.app.Fragment;

/**
 * support-v4 Fragment 基类：社区资讯与消息中心的分页 Fragment
 */
public class BaseFragmentV4 extends Fragment {
}
