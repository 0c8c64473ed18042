// Small working replacement of ConvenientBanner (com.bigkoo.convenientbanner): told which page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
