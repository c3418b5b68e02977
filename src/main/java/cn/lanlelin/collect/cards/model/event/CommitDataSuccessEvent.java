package cn.lanlelin.collect.cards.model.event;

import cn.elrefen.taopiapp.data.event.BaseEvent;

/**
 * 提交数据成功
 */

public class CommitDataSuccessEvent extends BaseEvent {

}
