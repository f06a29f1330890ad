/*
 * Builds the filter views for a listing screen (room type, sort, more-options grids, district and
 * subway cascades, price pickers) from the per-city code lists returned by
 * FilterConfig.getInstance().getNotNullCodeInfo(cityCode). A lazily created singleton holds two
 * things that every build uses: the application context that constructs each view, and one shared
 * NotClearInfoBean that is put at index 0 of several lists as the "no restriction" entry. Most
 * methods copy a city's code list into a fresh ArrayList, add the clear entry, and pass the list
 * to the view's setData; the grid methods wrap lists in GridSectionData sections instead. A type
 * string ("rent", "secondhand", "newhouse") chooses which code list and price mode apply.
 */
package com.mitetra.mkllovehome.module.filter;

import android.content.Context;

import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.beans.NearBean;
import com.mitetra.mkllovehome.beans.SolrCodeInfo;
import com.mitetra.mkllovehome.beans.SorlCode;

import java.util.ArrayList;
import java.util.List;

import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.CityInfoBean;
import me.sytebex.filterview.bean.GridSectionData;
import me.sytebex.filterview.bean.NotClearInfoBean;
import me.sytebex.filterview.type.FilterInfoType;
import me.sytebex.filterview.type.PriceMode;
import me.sytebex.filterview.view.CascadeListFilterView;
import me.sytebex.filterview.view.CommonListView;
import me.sytebex.filterview.view.MoreItemsFilterView;
import me.sytebex.filterview.view.PriceChooseView;

public class FilterDataCreator {

    /**
     * Volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    private static volatile FilterDataCreator instance;

    /**
     * This one object is inserted into many lists at once, so any change to it, such as a new show
     * name, would appear in every one of those lists.
     */
    private NotClearInfoBean notClearInfoBean = new NotClearInfoBean();

    /**
     * Set once in the constructor; every view built here uses this application context, not the
     * calling screen's context.
     */
    private Context application;

    private FilterDataCreator() {
        application = AppApplication.getApplication();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static FilterDataCreator getInstance() {
        if (instance == null) {
            synchronized (FilterDataCreator.class) {
                if (instance == null) {
                    instance = new FilterDataCreator();
                }
            }
        }
        return instance;
    }

    public CommonListView createRoomTypeView(int singleMode, String cityCode) {
        CommonListView filterView = new CommonListView(application, singleMode);
        List<BaseFilterConverterBean> roomType = new ArrayList<>();
        roomType.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).roomCount);
        // Inserting after addAll puts the clear entry first, so three room-count codes become four
        // entries with the clear item at index 0.
        roomType.add(0, notClearInfoBean);
        filterView.setData(roomType);
        return filterView;
    }

    /**
     * "rent" reads rentSort, while "secondhand" and "newhouse" both read sort. A null list leaves
     * only the default entry. Any other type returns the view without calling setData.
     */
    public CommonListView createSortTypeView(int singleMode, String type, String cityCode) {
        CommonListView filterView = new CommonListView(application, singleMode);
        List<BaseFilterConverterBean> sortType = new ArrayList<>();
        if ("rent".equals(type)) {
            if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).rentSort != null)
                sortType.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).rentSort);

            // A new bean is used here rather than the shared notClearInfoBean, because setting its
            // show name on the shared object would relabel the clear entry in every other list.
            NotClearInfoBean defaultBean = new NotClearInfoBean();
            defaultBean.setShowName("默认排序");
            sortType.add(0, defaultBean);
            filterView.setData(sortType);
        } else if ("secondhand".equals(type)) {
            if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).sort != null)
                sortType.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).sort);

            NotClearInfoBean defaultBean = new NotClearInfoBean();
            defaultBean.setShowName("默认排序");
            sortType.add(0, defaultBean);
            filterView.setData(sortType);
        } else if ("newhouse".equals(type)) {
            if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).sort != null)
                sortType.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).sort);

            NotClearInfoBean defaultBean = new NotClearInfoBean();
            defaultBean.setShowName("默认排序");
            sortType.add(0, defaultBean);
            filterView.setData(sortType);
        }
        return filterView;
    }

    /**
     * The sections are built in one order but shown in another. Area, floor, house age and lift
     * pass mode 0; the rest pass mode 1.
     */
    public MoreItemsFilterView createSecondMoreItemsView(String cityCode) {
        SolrCodeInfo solrCodeInfo = FilterConfig.getInstance().getNotNullCodeInfo(cityCode);
        MoreItemsFilterView listFilterView = new MoreItemsFilterView(application);
        GridSectionData areaSection = new GridSectionData.Builder()
                .sectionTitle("面积")
                .sectionData(solrCodeInfo.square)
                .currentMode(0).build();
        GridSectionData featureSection = new GridSectionData.Builder()
                .sectionTitle("特色")
                .sectionData(solrCodeInfo.tags)
                .currentMode(1).build();
        GridSectionData orientationSection = new GridSectionData.Builder()
                .sectionTitle("朝向")
                .sectionData(solrCodeInfo.direction)
                .currentMode(1).build();
        GridSectionData floorSection = new GridSectionData.Builder()
                .sectionTitle("楼层")
                .sectionData(solrCodeInfo.floor)
                .currentMode(0).build();
        GridSectionData yearSection = new GridSectionData.Builder()
                .sectionTitle("房龄")
                .sectionData(solrCodeInfo.floorAge)
                .currentMode(0).build();
        GridSectionData decorationSection = new GridSectionData.Builder()
                .sectionTitle("装修")
                .sectionData(solrCodeInfo.decoration)
                .currentMode(1).build();
        GridSectionData purposeSection = new GridSectionData.Builder()
                .sectionTitle("用途")
                .sectionData(solrCodeInfo.usageType)
                .currentMode(1).build();
        GridSectionData liftSection = new GridSectionData.Builder()
                .sectionTitle("电梯")
                .sectionData(solrCodeInfo.elevator)
                .currentMode(0).build();

        // These calls, not the build order above, fix the section sequence: purpose, lift,
        // decoration, age, floor, orientation, feature, area.
        listFilterView.addGridSection(purposeSection);
        listFilterView.addGridSection(liftSection);
        listFilterView.addGridSection(decorationSection);
        listFilterView.addGridSection(yearSection);
        listFilterView.addGridSection(floorSection);
        listFilterView.addGridSection(orientationSection);
        listFilterView.addGridSection(featureSection);
        listFilterView.addGridSection(areaSection);
        return listFilterView;
    }

    /**
     * Unlike the second-hand grid, this one reads decorationStatus instead of decoration, and its
     * area section uses mode 1, not 0.
     */
    public MoreItemsFilterView createNewMoreItemsView(String cityCode) {
        SolrCodeInfo solrCodeInfo = FilterConfig.getInstance().getNotNullCodeInfo(cityCode);
        MoreItemsFilterView listFilterView = new MoreItemsFilterView(application);
        GridSectionData areaSection = new GridSectionData.Builder()
                .sectionTitle("面积")
                .sectionData(solrCodeInfo.square)
                .currentMode(1).build();
        GridSectionData decorationStatusSection = new GridSectionData.Builder()
                .sectionTitle("装修")
                .sectionData(solrCodeInfo.decorationStatus)
                .currentMode(1).build();
        GridSectionData useTypeSection = new GridSectionData.Builder()
                .sectionTitle("物业类型")
                .sectionData(solrCodeInfo.useType)
                .currentMode(1).build();
        GridSectionData onSaleSection = new GridSectionData.Builder()
                .sectionTitle("销售状态")
                .sectionData(solrCodeInfo.saleStatus)
                .currentMode(1).build();
        listFilterView.addGridSection(decorationStatusSection);
        listFilterView.addGridSection(onSaleSection);
        listFilterView.addGridSection(areaSection);
        listFilterView.addGridSection(useTypeSection);
        return listFilterView;
    }

    /**
     * Builds two tabs, district and subway. Each list gets a clear entry at every nested level
     * through addNotClearItem, and a null code list yields a tab that holds only the clear entry.
     */
    public CascadeListFilterView createDistrictView(String cityCode) {
        List<CityInfoBean> cityInfos = new ArrayList<>();
        List<BaseFilterConverterBean> infos = new ArrayList<>();
        if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndAreaList != null)
            infos.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndAreaList);
        addNotClearItem(infos);

        List<BaseFilterConverterBean> subInfos = new ArrayList<>();
        if(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).diTieAllLineDTOList != null)
            subInfos.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).diTieAllLineDTOList);
        addNotClearItem(subInfos);
        cityInfos.add(new CityInfoBean("区域", "district", infos, false));
        cityInfos.add(new CityInfoBean("地铁", "subway", subInfos, false));
        return new CascadeListFilterView(application, cityInfos);
    }

    /**
     * Same district tab as createDistrictView but without the subway tab.
     */
    public CascadeListFilterView createMapDistrictView(String cityCode) {
        List<CityInfoBean> cityInfos = new ArrayList<>();
        List<BaseFilterConverterBean> infos = new ArrayList<>();
        if(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndAreaList != null)
            infos.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndAreaList);
        addNotClearItem(infos);
        cityInfos.add(new CityInfoBean("区域", "district", infos, false));
        return new CascadeListFilterView(application, cityInfos);
    }

    /**
     * Reads the districtAndArea field, not the districtAndAreaList field used by the other two
     * district builders.
     */
    public CascadeListFilterView createNewDistrictView(String cityCode) {
        List<CityInfoBean> cityInfos = new ArrayList<>();
        List<BaseFilterConverterBean> infos = new ArrayList<>();
        if(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndArea != null)
        infos.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).districtAndArea);
        addNotClearItem(infos);
        cityInfos.add(new CityInfoBean("区域", "district", infos, false));
        return new CascadeListFilterView(application, cityInfos);
    }

    /**
     * Fixed radius options that do not depend on the city config. Each label is paired with its
     * distance in metres, e.g. "1.5km" with 1500.0. No clear entry is added.
     */
    public List<BaseFilterConverterBean> createNearBeanData() {
        List<BaseFilterConverterBean> priceDatas = new ArrayList<>();
        BaseFilterConverterBean nearBean = new NearBean("1km", 1000.0);
        BaseFilterConverterBean nearBean2 = new NearBean("1.5km", 1500.0);
        BaseFilterConverterBean nearBean3 = new NearBean("2km", 2000.0);
        priceDatas.add(nearBean);
        priceDatas.add(nearBean2);
        priceDatas.add(nearBean3);
        return priceDatas;
    }

    /**
     * The type match ignores case, so "Rent" also matches. Second-hand reads sellPrice and
     * new-house reads totalPrice, both in SECOND_HAND_PRICE_MODE; rent reads rentPrice in
     * RENT_PRICE_MODE. Any other type returns null.
     */
    public PriceChooseView createTotalPriceView(String fangType, String cityCode) {
        PriceChooseView priceChooseView = null;
        List<BaseFilterConverterBean> totalPrice = new ArrayList<>();
        if ("secondhand".equalsIgnoreCase(fangType)) {
            totalPrice.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).sellPrice);
            priceChooseView = new PriceChooseView(application, PriceMode.SECOND_HAND_PRICE_MODE);
        } else if ("rent".equalsIgnoreCase(fangType)) {
            priceChooseView = new PriceChooseView(application, PriceMode.RENT_PRICE_MODE);
            if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).rentPrice != null) {
                totalPrice.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).rentPrice);
            }
        } else if ("newhouse".equalsIgnoreCase(fangType)) {
            priceChooseView = new PriceChooseView(application, PriceMode.SECOND_HAND_PRICE_MODE);
            if (FilterConfig.getInstance().getNotNullCodeInfo(cityCode).totalPrice != null) {
                totalPrice.addAll(FilterConfig.getInstance().getNotNullCodeInfo(cityCode).totalPrice);
            }
        }
        // The clear entry is added even when no view was created; in that case the list is simply
        // dropped.
        totalPrice.add(0, notClearInfoBean);
        if (priceChooseView != null) {
            priceChooseView.setData(totalPrice);
        }
        return priceChooseView;
    }


    /**
     * Builds a two-section price grid shown under the tab name "价格", with the unit-price section
     * ahead of the total-price section.
     */
    public MoreItemsFilterView createNewPriceView(String fangType, String cityCode) {
        SolrCodeInfo solrCodeInfo = FilterConfig.getInstance().getNotNullCodeInfo(cityCode);
        MoreItemsFilterView listFilterView = new MoreItemsFilterView(application);
        GridSectionData totalPriceSection = new GridSectionData.Builder()
                .sectionTitle("总价")
                .sectionData(solrCodeInfo.totalPrice)
                .currentMode(0).build();
        List<SorlCode> codes = solrCodeInfo.unitPrice;

        // The loop edits the text of the SorlCode objects in solrCodeInfo.unitPrice in place
        // rather than on copies, e.g. "15000.0" becomes "15000". Later reads of those objects see
        // the shortened text.
        for (int i = 0; i < codes.size(); i++) {
            String v = codes.get(i).text.replace(".0", "");
            codes.get(i).text = v;
        }
        GridSectionData unitPrice = new GridSectionData.Builder()
                .sectionTitle("单价")
                .sectionData(codes)
                .currentMode(0).build();
        listFilterView.addGridSection(unitPrice);
        listFilterView.addGridSection(totalPriceSection);
        listFilterView.setMoreItemMultiTabName("价格");
        return listFilterView;
    }


    /**
     * Recursively prepends the "not clear" item to every level that has no such item yet.
     */
    private void addNotClearItem(List<BaseFilterConverterBean> converterBeen) {
        // A null list marks a leaf, which ends this branch of the recursion.
        if (converterBeen == null) {
            return;
        }
        boolean needClear = true;
        // The loop recurses into every child, even after a clear item is found. The flag only
        // decides whether this level needs a clear entry.
        for (BaseFilterConverterBean info : converterBeen) {
            if (FilterInfoType.JudgeTypeUtils.isNotClear(info.getSectionType())) {
                needClear = false;
            }
            addNotClearItem(info.getNextItems());
        }
        if (needClear) {
            // The entry is added after the loop because adding to the list during the for-each
            // would throw ConcurrentModificationException.
            converterBeen.add(0, notClearInfoBean);
        }
    }
}
