package com.obnerex.community.startgate

/**
 * An enumeration of the gate and main activity events during startup.
 */
enum class GateEvent {
    /**
     * Initial value, held until the first gate or main event is set.
     */
    UNINITIALIZED,

    ON_GATE_CREATE,
    ON_GATE_RESUME,
    ON_GATE_REFRESH,
    ON_GATE_BACK_PRESSED,

    ON_MAIN_CREATE,
    ON_MAIN_RESUME,

    ON_MAIN_HALT_CREATE,
    ON_MAIN_HALT_RESUME
}
