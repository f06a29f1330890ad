// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner 2.0.x):
// hands the banner a new Holder for each page it builds.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
