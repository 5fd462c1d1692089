/*
 * Builds a fixed set of fragment pages for a logo pager from a list of media settings, once in the
 * constructor, and then serves them by index. Each image setting becomes its own page unless some
 * setting is a video; then a single page carries the video address and at most one image.
 */
package com.eldalin.onkioskqsr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.ui.fragment.LogoPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class LogoPagerAdapter extends FragmentStatePagerAdapter {
    private List<LogoPagerFragment> mData;


    public LogoPagerAdapter(FragmentManager fm, List<MultyFileSetting> list) {
        super(fm);
        putData(list);
    }

    private void putData(List<MultyFileSetting> list) {
        mData = new ArrayList<>();
        // With no settings, one page with no arguments is still added, so the pager always has at
        // least one page.
        if(null==list||list.size()==0){
            LogoPagerFragment fragment = new LogoPagerFragment();
            mData.add(fragment);

        }else{
            String videoUrl="";
            String videoName="";
            // The last setting of file type 2 wins. A video setting with an empty address leaves
            // videoUrl empty and counts as no video. The file name comes from the id, so id 7
            // gives "qsr_7.mp4".
            for (MultyFileSetting setting : list) {
                if(setting.fileType==2){
                    videoUrl=setting.multiFileUrl;
                    videoName="qsr_"+setting.getId()+".mp4";
                }
            }
            if(TextUtils.isEmpty(videoUrl)){
                for (MultyFileSetting setting : list) {
                    LogoPagerFragment fragment = new LogoPagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", setting);
                    fragment.setArguments(bundle);
                    mData.add(fragment);
                }
            }else{
                // Only the first type 1 setting is paired with the video. The early return leaves
                // exactly one page and skips the copy step below. For example, image A, video 7
                // and image B give one page holding A, the video address and "qsr_7.mp4".
                for (MultyFileSetting setting : list) {
                    if(setting.fileType==1){
                        Bundle bundle = new Bundle();
                        LogoPagerFragment fragment = new LogoPagerFragment();
                        bundle.putSerializable("bean", setting);
                        bundle.putString("videoUrl",videoUrl );
                        bundle.putString("videoName",videoName );
                        fragment.setArguments(bundle);
                        mData.add(fragment);
                        return;
                    }
                }
                // Reached only when there is no type 1 setting, so mData is still empty here and
                // the page carries just the video.
                if(mData.size()<=0){
                    LogoPagerFragment fragment = new LogoPagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl",videoUrl );
                    bundle.putString("videoName",videoName );
                    fragment.setArguments(bundle);
                    mData.add(fragment);
                }
            }
        }
        //使多张图也能滚动
        if(mData.size()>1){
            // With two or more pages, a page with the first page's arguments is appended, so three
            // images give four pages and the last shows the same setting as the first.
            LogoPagerFragment fragment = new LogoPagerFragment();
            fragment.setArguments(mData.get(0).getArguments());
            mData.add(fragment);
            Log.i("txg", "putData: "+mData.size());
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the instance built in putData, so indexes follow mData's order, including the
        // trailing copy.
        return mData.get(i);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
