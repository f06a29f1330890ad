/*
 * Bundles everything shown for one property's detail into one serializable object. It holds base
 * info, photos, VR data, viewings, maintaining agents, experts, schools, design files, videos, and
 * two lists of related properties.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情结果
 */
public class FYDetailResult implements Serializable {

    /**
     * A plain boolean, so it is false when unset. Every other member is a reference and stays null
     * when absent.
     */
    public boolean isProtectedFlag;

    /**
     * 看了看房源
     */
    public List<PubPropertyListItemDTO> kanlekanPropertyList;

    /**
     * 同小区房源
     */
    public List<PubPropertyListItemDTO> tongxiaoquPropertyList;

    /**  VR信息 */
    public FYVrInfo vrInfo;

    /**  基础信息 */
    public FYDetailBaseInfo propertyDeatail;

    /**  房源图片 */
    public List<FYDetailBannerItem> propertyPhotoList;

    /**  带看 */
    public FYDetailDaikanRoot propertyDaikan;

    /** 维护人 */
    public List<FYDetailStakerInfo> propertyStakerList;

    /** 专家 */
    public List<FYZhuanJiaItem> propertyZhuanJiaList;

    /** 学区 */
    public List<PropertySchoolItem> propertySchoolList;

    /**  装修设计文件 */
    public List<FYDetailsDesignItem> propertyDecorateDesignFileList;

    /** 视频 */
    public List<FYDetailsVideoItem> propertySurveyVideoList;
}
