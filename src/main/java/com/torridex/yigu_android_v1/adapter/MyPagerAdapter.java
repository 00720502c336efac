/*
 * Backs a banner pager with a list of image entities and a parallel list of prepared ImageViews.
 * Each page adds the view at its index, loads that entity's img_src from a fixed image host
 * through Universal Image Loader, and opens a screen chosen by the entity's type when tapped. No
 * pager state is saved or restored.
 */
package com.torridex.yigu_android_v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torridex.yigu_android_v1.activity.ActivityListActivity;
import com.torridex.yigu_android_v1.activity.ProductDetailActivity;
import com.torridex.yigu_android_v1.activity.SerchProductsActivity;
import com.torridex.yigu_android_v1.entity.ImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter{
	/**
	 * The page count comes from rolls, so imageViews needs at least as many entries.
	 */
	List<ImageEntity> rolls=null; 
	List<ImageView> imageViews;
	Context context;
	public MyPagerAdapter(Context context,List<ImageEntity> rolls,List<ImageView> imageViews) {
		super();
		this.rolls=rolls;
		this.imageViews=imageViews;
		this.context=context;
	}
	@Override
	public int getCount() {
		return rolls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the ImageView itself.
		return view==object;
	}

	/**
	 * The view stays in imageViews, so the page can be added again later.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView((View)arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	/**
	 * The listener is set again on each instantiation, always for the same position.
	 */
	@Override
	public Object instantiateItem(View arg0, final int position) {
		((ViewPager) arg0).addView(imageViews.get(position));
		ImageLoader.getInstance().displayImage("http://images.shop.example/"+rolls.get(position).getImg_src(),imageViews.get(position));
		imageViews.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "1" opens a product with img_link as goods_id, "2" an activity list and "3"
				// a product search; any other type does nothing.
				if(rolls.get(position).getType().equals("1")){			
					Intent i=new Intent(context,ProductDetailActivity.class);
					i.putExtra("goods_id", rolls.get(position).getImg_link());
					context.startActivity(i);
				}

				//判断活动  2 活动
				if(rolls.get(position).getType().equals("2")){			
					Intent i=new Intent(context,ActivityListActivity.class);
					i.putExtra("img_link", rolls.get(position).getImg_link());
					context.startActivity(i);
				}

				//判断商品分类 3 分类
				if(rolls.get(position).getType().equals("3")){			
					Intent i=new Intent(context,SerchProductsActivity.class);
					i.putExtra("img_link", rolls.get(position).getImg_link());
					context.startActivity(i);
				}
			}
		});
		return imageViews.get(position);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	/**
	 * Returning null means nothing is passed to restoreState.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
