/*
 * Hosts a SelfNewsFragment for a group, showing either news or notices. startActivity packs
 * groupId, flag and newsNoticeFlag into the intent, and initLayout reads them back. The title
 * shows news when newsNoticeFlag is 1, which is also its default when the extra is missing, and
 * notices for any other value. flag defaults to -1 when missing. All three values go to the
 * fragment placed in the single fragment holder.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.quotation.view.fragment.SelfNewsFragment;

public class SelfNewsActivity extends BaseActivity {

    public static void startActivity(Context source, String groupId,int flag,int newsNoticeFlag) {
        Intent intent = new Intent(source, SelfNewsActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("flag",flag);
        intent.putExtra("newsNoticeFlag",newsNoticeFlag);
        source.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isSingleFragmentActivity() {
        return true;
    }

    @Override
    public void initLayout(View contentView) {
        super.initLayout(contentView);
        String groupId = getIntent().getStringExtra("groupId");
        int flag = getIntent().getIntExtra("flag", -1);
        int newsNoticeFlag=getIntent().getIntExtra("newsNoticeFlag",1);
        appNavBar.setTitle(getString(1==newsNoticeFlag?R.string.title_group_news:R.string.title_group_notice));
        SelfNewsFragment fragment = SelfNewsFragment.newInstance(groupId, flag,newsNoticeFlag);
        replaceFragment(getSingleFragmentHolderId(), fragment);
    }




}
