/*
 * Supplies the four guide pages of a pager as fragments, positions 0 to 3, each built with the
 * stored context. FragmentPagerAdapter keeps the fragments it has created and calls getItem only
 * for a page that has none yet. Any other position returns null.
 */
package cn.calbenia.tuitui.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.calbenia.tuitui.Guide.GuideFirstFragment;
import cn.calbenia.tuitui.Guide.GuideFourFragment;
import cn.calbenia.tuitui.Guide.GuideThreeFragment;
import cn.calbenia.tuitui.Guide.GuideTwoFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter{
    private Context cx;

    public GuidePagerAdapter(FragmentManager fm, Context cx) {
        super(fm);
        this.cx = cx;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment mFragment = null;
        if(i==0){
            mFragment = new GuideFirstFragment(cx);
        }else if(i==1){
            mFragment = new GuideTwoFragment(cx);
        }else if(i==2){
            mFragment = new GuideThreeFragment(cx);
        }else if(i==3){
            mFragment = new GuideFourFragment(cx);
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem, since the pager asks only for positions
        // below this count.
        return 4;
    }
}
