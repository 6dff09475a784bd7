package oms.mmc.mll.callback;

import java.util.List;

import oms.mmc.fortunetelling.fate.mll.base.bean.MllRecordModel;

/**
 * 描述：记录回调，用于接收订单记录的加载结果
 */
public interface RecordCallback {

    /**
     * 记录加载完成回调
     * @param records 记录列表
     */
    void onRecordsLoaded(List<? extends MllRecordModel> records);
}
