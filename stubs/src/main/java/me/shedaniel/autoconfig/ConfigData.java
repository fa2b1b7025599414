// Stand-in for AutoConfig's ConfigData: the marker of a config class.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
