/*
 * Empty abstract base type that declares no members, so subclasses inherit only Object's behavior.
 */
package com.lanvotra.youliao.jilei;

public abstract class BaseComponent {
}
