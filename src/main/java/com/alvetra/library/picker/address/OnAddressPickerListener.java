package com.alvetra.library.picker.address;

/**
 * Callbacks the picker uses to ask the host for each level's list and to report the final choice;
 * each *Start should be answered by the matching AddressPicker *Success call.
 */
public interface OnAddressPickerListener {
    /**
     * 获取省份
     */
    void onProvinceStart();

    /**
     * 获取城市
     * @param position 索引
     */
    void onCityStart(int position);

    /**
     * 获取区县
     * @param position 索引
     */
    void onDistrictStart(int position);

    /**
     * 获取街道
     *
     * @param position 索引
     */
    void onStreetStart(int position);

    /**
     * 获取区域
     * @param position 索引
     */
    void onStreetDetailStart(int position);

    /**
     * 获取结果
     * @param position 索引
     * @param result 选中结果
     */
    void onEnsure(int position, String result);

}
