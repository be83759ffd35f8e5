/*
 * Builds the whole home screen as one RecyclerView item from a single HomeBean, since getItemCount
 * always returns 1. Binding sizes the top banner from the screen width, sets up a five-column nav
 * grid and a two-column business grid, three ConvenientBanner carousels, an auto-scrolling news
 * list and a winner-message line that a Handler rotates every 3 seconds. Nav and lottery taps go
 * out through listeners; banner, business and news taps start WebViewActivity or
 * CarInformationActivity directly. The Handler and Runnable live on the holder so that a rebind
 * can cancel the previous loop, and isDestory lets the owner suppress the loop at the next bind.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.CarInformationActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.beans.HomeBean;
import donkey.little.com.littledonkey.widget.AutoPollRecyclerView;
import donkey.little.com.littledonkey.widget.AutoTextView;
import donkey.little.com.littledonkey.widget.LocalImageHolderView;
import donkey.little.com.littledonkey.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    Context context;
    OnItemTopClickListener onItemTopClickListener;
    OnLotteryClickListener onLotteryClickListener;
    /**
     * Replaced with a new adapter on every bind.
     */
    HomeTopAdapter homeTopAdapter;
    HomeBottomAdapter homeBottomAdapter;
    HomeBean bean;
    /**
     * Reassigned to the bean's banner list during bind; banner clicks read this field when tapped,
     * so they use the list from the most recent bind.
     */
    List<BannerEntity> guide_banners = new ArrayList<>();

    public HomeAdapter(Context context) {
        this.context = context;
    }

    public HomeAdapter(Context context, HomeBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    /**
     * Titles shown by the rotating message line; shared across binds, cleared and refilled on each
     * bind, and read by the Runnable on every tick.
     */
    private List<String> arrList= new ArrayList<>();
    /**
     * Checked only during bind, right after the first tick is posted; setting it does not stop a
     * loop already running, it takes effect on the next bind.
     */
    private boolean isDestory=false;

    public boolean isDestory() {
        return isDestory;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        ViewGroup.LayoutParams params = holder.home_banner.getLayoutParams();
        // The banner keeps a 720:310 ratio to the screen width; multiplying before dividing keeps
        // integer precision, so a 1080 px wide screen gives 1080 * 310 / 720 = 465 px.
        params.height = display.getWidth() * 310/720;
        holder.home_banner.setLayoutParams(params);

        //首页导航栏
        holder.home_rv_top.setLayoutManager(new GridLayoutManager(context, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Binding needs a non-null bean: getNav is read here before the null check below.
        homeTopAdapter = new HomeTopAdapter(context, bean.getNav());
        holder.home_rv_top.setAdapter(homeTopAdapter);
        homeTopAdapter.setOnItemClickListener(new HomeTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemTopClickListener != null) {
                    onItemTopClickListener.onItemTopClick(position);
                }
            }
        });

        //首页其他业务
        holder.home_rv_bottom.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Everything below is skipped when no bean was given.
        if (bean != null) {
            guide_banners = bean.getListBanner();
            // The top banner is set up only when there is at least one entry.
            if (guide_banners!=null&&guide_banners.size()>0){
                holder.home_banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, guide_banners)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(3000)
                        .setCanLoop(true);
                holder.home_banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        context.startActivity(new Intent(context, WebViewActivity.class)
                                .putExtra("title", "广告")
                                .putExtra("url", guide_banners.get(position).getLinkurl()));
                    }
                });

            }

            homeBottomAdapter = new HomeBottomAdapter(context, bean.getOthers_bussiness_list());
            holder.home_rv_bottom.setAdapter(homeBottomAdapter);
            homeBottomAdapter.setOnItemClickListener(new HomeBottomAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Title and URL come from the same index of the business list, looked up at
                    // tap time.
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("title", bean.getOthers_bussiness_list().get(position).getCat_name())
                            .putExtra("url", bean.getOthers_bussiness_list().get(position).getJump_link()));
                }
            });

            //滚动车讯
            if (bean.getListNews() != null && bean.getListNews().size() > 0) {
                holder.home_atuo_car_info_rl.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(context);
                scrollSpeedLinearLayoutManger.setSmoothScrollbarEnabled(true);
                scrollSpeedLinearLayoutManger.setAutoMeasureEnabled(true);
                holder.home_atuo_car_info_rl.setLayoutManager(scrollSpeedLinearLayoutManger);
                holder.home_atuo_car_info_rl.setHasFixedSize(true);
                holder.home_atuo_car_info_rl.setItemAnimator(new DefaultItemAnimator());
                HomeCarInfoAdapter homeCarInfoAdapter = new HomeCarInfoAdapter(context,bean.getListNews());
                holder.home_atuo_car_info_rl.setAdapter(homeCarInfoAdapter);
                // Auto-scrolling starts only with more than two news items; with one or two the
                // list stays still.
                if (bean.getListNews().size()>2){
                    holder.home_atuo_car_info_rl.start();
                }
            }
            //中奖信息
            if (holder.mhandle != null && holder.runnable != null) {
                holder.mhandle.removeCallbacks(holder.runnable);
            }
            // Cleared even when there are no messages, so the old titles never linger.
            arrList.clear();
            if (bean.getMessage_list() != null && bean.getMessage_list().size() > 0) {
                holder.home_auto_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getMessage_list().size(); i++) {
                    arrList.add(bean.getMessage_list().get(i).getTitle());
                }
                // A one-element array lets the anonymous Runnable increment a counter it can only
                // capture as a final local.
                final int[] count={0};
                holder.mhandle = new Handler();
                holder.runnable = new Runnable() {
                    public void run() {
                        try {
                            // The next tick is posted first so the loop keeps going even if the
                            // lines below throw, since the exception is caught.
                            holder.mhandle.postDelayed(this, 3000);
                            holder.home_auto_tv.next();
                            // The counter modulo the list size cycles the titles: with three
                            // titles, ticks show 0, 1, 2, 0, 1 and so on.
                            holder.home_auto_tv.setText(arrList.get(count[0] % arrList.size()));
                            count[0]++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                holder.mhandle.removeCallbacks(holder.runnable);
                holder.mhandle.post(holder.runnable);
                // When the owner has flagged destruction, the first tick is removed before it can
                // run, so the loop never starts.
                if(isDestory)
                holder.mhandle.removeCallbacks(holder.runnable);
            } else {
                holder.home_auto_ll.setVisibility(View.GONE);
            }

            if (bean.getListAd1() != null && bean.getListAd1().size() > 0) {
                holder.home_ad1_cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bean.getListAd1())
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(false)
                        .startTurning(3000)
                        .setCanLoop(true);
                holder.home_ad1_cb.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        context.startActivity(new Intent(context, WebViewActivity.class)
                                .putExtra("title", "广告")
                                .putExtra("url", bean.getListAd1().get(position).getLinkurl()));
                    }
                });
            }

            if (bean.getListAd2() != null && bean.getListAd2().size() > 0) {
                holder.home_ad2_cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bean.getListAd2())
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(false)
                        .startTurning(3000)
                        .setCanLoop(true);
                // Taps on this carousel go to the lottery listener with the tapped page position.
                holder.home_ad2_cb.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (onLotteryClickListener != null) {
                            onLotteryClickListener.onLotteryClick(position);
                        }
                    }
                });
            }

            // Only the exact value "Y" shows the second ad carousel; any other value hides it, and
            // getDraw must not return null.
            if (bean.getDraw().equals("Y")) {
                holder.home_ad2_cb.setVisibility(View.VISIBLE);
            } else {
                holder.home_ad2_cb.setVisibility(View.GONE);
            }

            holder.home_iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The position passed on is the adapter position, which is always 0 because the
            // adapter has exactly one item.
            holder.home_iv_ad2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLotteryClickListener != null) {
                        onLotteryClickListener.onLotteryClick(position);
                    }
                }
            });

            //车讯界面
            holder.home_atuo_car_info_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CarInformationActivity.class));
                }
            });

        }
    }

    public void setOnItemTopClickListener(OnItemTopClickListener onItemTopClickListener) {
        this.onItemTopClickListener = onItemTopClickListener;
    }

    public interface OnItemTopClickListener {
        void onItemTopClick(int position);
    }

    public void setOnLotteryClickListener(OnLotteryClickListener onLotteryClickListener) {
        this.onLotteryClickListener = onLotteryClickListener;
    }

    public interface OnLotteryClickListener {
        void onLotteryClick(int position);
    }

    @Override
    public int getItemCount() {
        // The entire home page is one item, so position is always 0.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.home_banner)
        ConvenientBanner home_banner;
        @BoundView(isClick = true, value = R.id.home_iv_ad)
        ImageView home_iv_ad;
        @BoundView(isClick = true, value = R.id.home_iv_ad2)
        ImageView home_iv_ad2;
        @BoundView(R.id.home_ll_car_info_top)
        LinearLayout home_ll_car_info_top;
        @BoundView(R.id.home_ll_car_info_bottom)
        LinearLayout home_ll_car_info_bottom;
        @BoundView(isClick = true, value = R.id.home_ll_information)
        LinearLayout home_ll_information;
        @BoundView(R.id.home_tv_car_info_top_title)
        TextView home_tv_car_info_top_title;
        @BoundView(R.id.home_tv_car_info_top_contnet)
        TextView home_tv_car_info_top_contnet;
        @BoundView(R.id.home_tv_car_info_bottom_title)
        TextView home_tv_car_info_bottom_title;
        @BoundView(R.id.home_tv_car_info_bottom_content)
        TextView home_tv_car_info_bottom_content;
        @BoundView(R.id.home_rv_top)
        RecyclerView home_rv_top;
        @BoundView(R.id.home_rv_bottom)
        RecyclerView home_rv_bottom;
        @BoundView(R.id.home_atuo_car_info_rl)
        AutoPollRecyclerView home_atuo_car_info_rl;
        @BoundView(R.id.home_auto_ll)
        LinearLayout home_auto_ll;
        @BoundView(R.id.home_auto_tv)
        AutoTextView home_auto_tv;
        @BoundView(R.id.home_ad1_cb)
        ConvenientBanner home_ad1_cb;
        @BoundView(R.id.home_ad2_cb)
        ConvenientBanner home_ad2_cb;

        /**
         * Stay null until a bind with messages; a later bind uses them to cancel the earlier loop.
         */
        Handler mhandle;
        Runnable runnable;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }

}
