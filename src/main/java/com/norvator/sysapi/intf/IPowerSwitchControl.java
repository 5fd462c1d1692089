package com.norvator.sysapi.intf;

/**
 * Power of the COM ports, per port id.
 */
public interface IPowerSwitchControl {
    int getCOMPowerSwitchStatus(int id);

    int setCOMPowerSwitchStatus(int id, int status);
}
