/*
 * Shows the image URLs from the "list" extra in a swipeable pager, opening on the "pos" extra,
 * which defaults to 0. The title tracks the page number, and pic_iv also receives the starting
 * image.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.PicDetailAdapter;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情
 */
public class PicDetailActivity extends BaseActivity {

    @BoundView(value = R.id.photo_pager)
    PhotoViewPager mViewPager;

    @BoundView(value = R.id.pic_iv)
    ImageView pic_iv;

    private List<String> Urls=new ArrayList<>();

    private int currentPosition;//当前位置
    private Intent intent;
    private PicDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        setBack();

        init();
    }

    private void init() {
        intent=getIntent();//获取意图
        if(intent!=null){
            currentPosition=intent.getIntExtra("pos",0);
            Urls=intent.getStringArrayListExtra("list");
        }
        adapter=new PicDetailAdapter(Urls,this);
        mViewPager.setAdapter(adapter);
        // false jumps straight to the starting page without the scroll animation.
        mViewPager.setCurrentItem(currentPosition,false);
        // The title is the position plus one over the list size; for example, pos 0 with 3 URLs
        // gives 1/3, and the listener below updates it on every swipe.
        setTitle((currentPosition+1)+"/"+ Urls.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition=position;
                setTitle((currentPosition+1)+"/"+ Urls.size());
            }
        });

        // pic_iv is loaded once with the starting URL and is not updated when the page changes.
        GlideBindAdapter.loadRectResImage(pic_iv, R.mipmap.default_square,Urls.get(currentPosition));
    }

}
