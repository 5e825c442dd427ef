/*
 * Lists product summaries in a grid or list layout, with optional check boxes for picking
 * products. Selection is kept as a list of the chosen ProdBrief objects and matched to rows by
 * product model string, not by position. A selection therefore follows its product when rows move.
 * toggleItem and clearSelected edit that list and refresh the views, and getView reads it back
 * through updateCheckBox. Prices appear only while the application has a signed-in user.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.main.SecurityApplication;

import java.util.ArrayList;

/**
 * 产品列表的adapter
 * 
 */
public class ProdBriefAdapter extends BaseListAdapter<ProdBrief> {
	private final static Logger logger = Logger.getLogger(ProdBriefAdapter.class);
	/**
	 * Read only when a row is inflated; a recycled view keeps the layout it was created with, so
	 * the mode should be chosen before the first views are made.
	 */
	private boolean gridMode = true;
	private boolean selectable = false;
	/**
	 * Kept in the order products were selected; removing one leaves the rest in order.
	 */
	protected ArrayList<ProdBrief> selectedProds = new ArrayList<ProdBrief>();//保存每次点击选中的产品实体

	public ProdBriefAdapter(Context context, ArrayList<ProdBrief> prodBriefList) {
		super(context, 0, prodBriefList);
	}

	/**
	 * 返回当前position对应的产品在selectedProds集合中的索引，不存在则返回-1
	 * @param position Adapter中的position
	 */
	public int findSelectedIndex(int position) {
		ProdBrief prodBrief = getItem(position);
		// Linear scan comparing model strings with equals, so two rows with the same model share
		// one selection; e.g. with selected models [A, C], a row of model C gives 1 and a row of
		// model B gives -1.
		for (int i=0;i<selectedProds.size();i++) {
			ProdBrief checkedProd = selectedProds.get(i);
			logger.debug("prodMod:"+prodBrief.getProdMode(),"checkedProd:"+checkedProd.getProdMode());
			if (prodBrief.getProdMode().equals(checkedProd.getProdMode())) return i;
		}
		return -1;
	}

	/**
	 * 点击itemView，切换选中状态
	 * @param position Adapter中的position
	 */
	public void toggleItem(AdapterView<?> parent, final View view, final int position, long id) {
		// The parameters match AdapterView.OnItemClickListener.onItemClick, so this can be called
		// straight from an item-click handler.
		int index = findSelectedIndex(position);
		if (index!=-1) {//当前的position处于选中状态，则移除selectedProds
			selectedProds.remove(index);
		}else {//当前的position处于未选中状态，则加入selectedProds
			selectedProds.add(getItem(position));
		}
		// Refreshing redraws every check box from the updated selection list.
		notifyDataSetChanged();
	}
	
	/**
	 * 刷新传入的CheckBox，使其处于正确的选中状态
	 */
	protected void updateCheckBox(CheckBox checkBox,int position) {
		int index = findSelectedIndex(position);
		logger.debug("index:"+index,"position:"+position);
		if (index!=-1) {
			checkBox.setChecked(true);
		}else {
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * 设置是否用grid格式展示（默认为true，用grid展示）
	 */
	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
	}
	
	public boolean isGridMode() {
		return gridMode;
	}
	
	/**
	 * 设置是否可选择（默认为false，不可选择）
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 * 根据Adapter中item的position，返回是否在selectedProds集合中
	 * @param position Adapter中item的position
	 */
	public boolean isItemChecked(int position) {
		return findSelectedIndex(position)!=-1;
	}
	
	/**
	 * 返回所有选中的产品
	 */
	public ArrayList<ProdBrief> getSelectedProds(){
		// Returns the adapter's own list, so changes made by the caller change the selection the
		// adapter shows.
		return selectedProds;
	}

	/**
	 * 返回所有已经被选择的条目个数
	 */
	public int getSelectedCount() {
		return selectedProds.size();
	}
	
	/**
	 * 清除所有已经被选择的条目
	 */
	public void clearSelected() {
		selectedProds.clear();
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = gridMode ? inflater.inflate(R.layout.prod_grid_item, null):inflater.inflate(R.layout.prod_list_item, null);
			holder.productImage = (ImageView) convertView.findViewById(R.id.prod_img);
			holder.hotNewFlag = (TextView) convertView.findViewById(R.id.tv_hot_New_flag);
			holder.flagContainer = (RelativeLayout)convertView.findViewById(R.id.bright_flag_container);
			holder.audioIcon = (ImageView) convertView.findViewById(R.id.support_audio);
			holder.wifiIcon = (ImageView) convertView.findViewById(R.id.support_wifi);
			holder.modeText = (TextView) convertView.findViewById(R.id.prod_mode);
			holder.nameText = (TextView) convertView.findViewById(R.id.prod_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.prod_price);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.prod_cb_toggle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the adapter is not selectable, the check box is GONE and its checked state is left
		// as it was.
		if (selectable) {//设置CheckBox状态
			holder.checkBox.setVisibility(View.VISIBLE);
			updateCheckBox(holder.checkBox,position);
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		//显示hot/new,audio,wifi标签
		holder.flagContainer.setVisibility(View.VISIBLE);

		ProdBrief prodBrief = getItem(position);

		holder.modeText.setText(prodBrief.getProdMode());

		// Without a signed-in user the price is always cleared; with one, showPrice 1 gives the
		// formatted high price or blank when it is empty, 2 the fixed maintenance text, and
		// anything else blank.
		if (SecurityApplication.getInstance().hasUser()) {
			if (prodBrief.getShowPrice()==1) {//显示具体价格
				String highPrice = prodBrief.getHighPrice();
				if(!prodBrief.isHighPriceEmpty()) {
					holder.priceText.setText(context.getString(R.string.format_price, highPrice));
				}else {
					holder.priceText.setText(null);
				}
			}else if(prodBrief.getShowPrice()==2) {//固定显示“维保计价”
				holder.priceText.setText(R.string.maintenance_for_price);
			}else {
				holder.priceText.setText(null);
			}
		}else {
			holder.priceText.setText(null);
		}
		
		String prodImg = prodBrief.getProdImg();
		ImageLoaderUtils.displayImage(context, prodImg,holder.productImage, R.drawable.product_default);

		// hot takes precedence over new, so a product flagged as both shows "hot"; with neither
		// flag the label is INVISIBLE and keeps its space in the layout.
		if (prodBrief.isHot()) {
			holder.hotNewFlag.setVisibility(View.VISIBLE);
			holder.hotNewFlag.setText("hot");
		} else if (!prodBrief.isNew()) {
			holder.hotNewFlag.setVisibility(View.INVISIBLE);
		}else {
			holder.hotNewFlag.setVisibility(View.VISIBLE);
			holder.hotNewFlag.setText("new");
		}

		// The audio and wifi icons use INVISIBLE rather than GONE, so each keeps its space in the
		// layout.
		if (prodBrief.isAudio()) {
			holder.audioIcon.setVisibility(View.VISIBLE);
		}else {
			holder.audioIcon.setVisibility(View.INVISIBLE);
		}

		if (prodBrief.isWifi()) {
			holder.wifiIcon.setVisibility(View.VISIBLE);
		}else {
			holder.wifiIcon.setVisibility(View.INVISIBLE);
		}

		holder.nameText.setText(prodBrief.getProdName());

		return convertView;
	}

	public static class ViewHolder {
		public ImageView productImage;
		public TextView hotNewFlag;
		public ImageView audioIcon;
		public ImageView wifiIcon;
		public TextView modeText;
		public TextView nameText;
		public TextView priceText;
		public CheckBox checkBox;
		public RelativeLayout flagContainer;
	}

}
