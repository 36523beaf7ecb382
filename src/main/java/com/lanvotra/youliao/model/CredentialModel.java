/*
 * Passes claim and list requests unchanged to a TaskModel that each instance creates for itself.
 * Results and errors reach the callback exactly as TaskModel delivers them.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

/**
 * 注册送VIP：任务列表与领取会员，请求由 TaskModel 发出
 */
public class CredentialModel {
    private final TaskModel taskModel = new TaskModel();

    /**
     * 领取会员：taskId 为任务id，userName 为用户填写的注册账号
     */
    public void verify(String taskId, String userName, SuccessCallback callback) {
        taskModel.receiveVip(taskId, userName, callback);
    }

    public void fetchList(SuccessCallback callback) {
        taskModel.loadTaskList(callback);
    }
}
