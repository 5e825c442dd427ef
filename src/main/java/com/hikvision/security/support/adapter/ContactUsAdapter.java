/*
 * Renders one contact card per ContactUs: a name, an optional QR image, an address, and lists of
 * phone, toll-free, fax and email entries. Each entry is a separately inflated text view that
 * Linkify makes tappable. A recycled row keeps its holder in the tag, and bindView empties all
 * four containers before refilling them, so entries from an earlier contact never remain.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ViewUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ContactUs;

import java.util.ArrayList;

public class ContactUsAdapter extends BaseListAdapter<ContactUs> {

	public ContactUsAdapter(Context context, ArrayList<ContactUs> contacts) {
		// Layout id 0 is passed because getView inflates contactus_view_row itself.
		super(context, 0, contacts);
	}

	private void bindView(View convertView, ContactUsViewHolder viewHolder, ContactUs contact) {
		
		viewHolder.headerText.setText(contact.getName());
		// The QR image is shown and loaded only when its URL is non-empty; otherwise it is hidden,
		// so a reused row does not show the previous contact's image.
		if (TextUtils2.isNotEmpty(contact.getWxqrurl())) {
			ViewUtils.setVisibility(viewHolder.companyShowIcon, ImageView.VISIBLE);
			String url = contact.getWxqrurl();
			ImageLoaderUtils.displayImage(context, url, viewHolder.companyShowIcon, R.drawable.scene_default);
		} else {
			ViewUtils.setVisibility(viewHolder.companyShowIcon, ImageView.GONE);
		}
		
		viewHolder.addrValue.setText(contact.getAddr());
		// Clearing first matters because rows are recycled; without it, each rebind would append
		// to the entries already there.
		viewHolder.telContainer.removeAllViews();
		viewHolder.tollFreeContainer.removeAllViews();
		viewHolder.faxContainer.removeAllViews();
		viewHolder.emailContainer.removeAllViews();
		ArrayList<String> tel = contact.getTel();
		// Each phone number gets its own inflated text view, centered vertically. When the list
		// check fails, the container stays empty and its visibility is left unchanged.
		if (TextUtils2.isNotEmpty(tel)) {
			for (String t : tel) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.contactus_view_item, null);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				viewHolder.telContainer.addView(tv);
				ViewUtils.setTextIfNotEmpty(tv, t);
				// Linkify runs after the text is set because it scans the view's current text for
				// numbers.
				Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
			}
		}
		// tollfree
		ArrayList<String> tollfrees = contact.getTelFree();
		// The toll-free label and container are shown together when at least one number exists and
		// are hidden together otherwise.
		if (TextUtils2.isNotEmpty(tollfrees)) {
			ViewUtils.setVisibility(viewHolder.tollFreeLabel, TextView.VISIBLE);
			ViewUtils.setVisibility(viewHolder.tollFreeContainer,LinearLayout.VISIBLE);
			for (String t : tollfrees) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.contactus_view_item, null);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				viewHolder.tollFreeContainer.addView(tv);
				ViewUtils.setTextIfNotEmpty(tv, t);
				Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
			}
		} else {
			ViewUtils.setVisibility(viewHolder.tollFreeLabel, TextView.GONE);
			ViewUtils.setVisibility(viewHolder.tollFreeContainer, LinearLayout.GONE);
		}
		
		//tollfree remark text
		if (TextUtils2.isNotEmpty(contact.getTelFreeRemark())) {
			// The remark's visibility is independent of whether any toll-free numbers exist.
			ViewUtils.setVisibility(viewHolder.tollFreeRemark, View.VISIBLE);
			viewHolder.tollFreeRemark.setText(contact.getTelFreeRemark());
		} else {
			ViewUtils.setVisibility(viewHolder.tollFreeRemark, View.GONE);
		}
		
		ArrayList<String> fax = contact.getFax();
		// Fax follows the toll-free pattern: the label and container are shown when entries exist
		// and are hidden together when they do not.
		if (TextUtils2.isNotEmpty(fax)) {
			for (String f : fax) {
				ViewUtils.setVisibility(viewHolder.faxContainer, LinearLayout.VISIBLE);
				ViewUtils.setVisibility(viewHolder.faxLabel, TextView.VISIBLE);
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.contactus_view_item, null);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				viewHolder.faxContainer.addView(tv);
				ViewUtils.setTextIfNotEmpty(tv, f);
				Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
			}
		} else {
			ViewUtils.setVisibility(viewHolder.faxContainer, LinearLayout.GONE);
			ViewUtils.setVisibility(viewHolder.faxLabel, TextView.GONE);
		}

		ArrayList<String> emails = contact.getEmail();
		if (TextUtils2.isNotEmpty(emails)) {
			// Emails are linkified as addresses rather than phone numbers, and as with phones,
			// this container is neither shown nor hidden here.
			for (String email : emails) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.contactus_view_item, null);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				viewHolder.emailContainer.addView(tv);
				ViewUtils.setTextIfNotEmpty(tv, email);
				Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
			}
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ContactUs contact = getItem(position);
		ContactUsViewHolder viewHolder = null;
		// A new row looks up all eleven child views once and stores them in the holder, and
		// recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ContactUsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contactus_view_row, null);
			viewHolder.headerText = (TextView) convertView.findViewById(R.id.header_text);
			viewHolder.companyInfoContainer = (RelativeLayout) convertView.findViewById(R.id.rt_companyinfo_container);
			viewHolder.companyShowIcon = (ImageView) convertView.findViewById(R.id.iv_company_show);
			viewHolder.addrValue = (TextView) convertView.findViewById(R.id.company_addr_value);
			viewHolder.telContainer = (LinearLayout) convertView.findViewById(R.id.company_tel_container);
			viewHolder.tollFreeLabel = (TextView) convertView.findViewById(R.id.company_tollfree_label);
			viewHolder.tollFreeContainer = (LinearLayout) convertView.findViewById(R.id.company_tollfree_container);
			viewHolder.tollFreeRemark = (TextView) convertView.findViewById(R.id.company_tollfree_remark);
			viewHolder.faxContainer = (LinearLayout) convertView.findViewById(R.id.company_fax_container);
			viewHolder.emailContainer = (LinearLayout) convertView.findViewById(R.id.company_email_container);
			viewHolder.faxLabel = (TextView) convertView.findViewById(R.id.company_fax_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactUsViewHolder) convertView.getTag();
		}
		bindView(convertView, viewHolder, contact);
		
		return convertView;
	}

	/**
	 * Child views of one contact row, cached in the row's tag.
	 */
	static class ContactUsViewHolder {
		TextView headerText;
		RelativeLayout companyInfoContainer;
		ImageView companyShowIcon;
		TextView addrValue;
		LinearLayout telContainer;
		LinearLayout tollFreeContainer;
		TextView	tollFreeRemark;
		TextView tollFreeLabel;
		TextView faxLabel;
		LinearLayout faxContainer;
		LinearLayout emailContainer;
	}
}
