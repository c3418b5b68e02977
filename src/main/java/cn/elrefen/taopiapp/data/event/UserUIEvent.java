/*
 * Event class with no members of its own; it inherits type, data and tag from BaseEvent.
 */
package cn.elrefen.taopiapp.data.event;

public class UserUIEvent extends BaseEvent {
}
