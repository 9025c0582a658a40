/*
 * Plays circuit-build-tiny through PythonInterface and checks bulb state, scoring and completion.
 * It also tests GoalObjectConnectedToWire directly on a hand-built room for each combination of
 * its flags.
 */
package welleto.tasks

import org.junit.Assert._
import org.junit.Test
import welleto.objects.agent.Agent
import welleto.objects.electricalcomponent.{Battery, LightBulb, Wire}
import welleto.runtime.pythonapi.PythonInterface
import welleto.struct.EnvObject
import welleto.tasks.goals.specificgoals.GoalObjectConnectedToWire

class CircuitBuildTinyTest {
    private val runner = new PythonInterface()
    // JUnit makes a new instance for each test method, so every test starts from a freshly loaded
    // task.
    runner.load("circuit-build-tiny", 0)

    private val halfCircuit = Seq("connect battery terminal 1 to red wire terminal 1",
        "connect red wire terminal 2 to signal light bulb terminal 1",
        "connect signal light bulb terminal 2 to blue wire terminal 1")

    @Test def playsToCompletion():Unit = {
        halfCircuit.foreach(runner.step)
        assertTrue(runner.step("look around").contains("connected to blue wire terminal 1), which is off"))
        runner.step("connect blue wire terminal 2 to battery terminal 2")
        // The loop is battery terminal 1, red wire, bulb, blue wire, battery terminal 2. The
        // bulb's terminal 1 reaches battery terminal 1, whose other terminal lies in terminal 2's
        // reach, so the bulb is on.
        assertTrue(runner.step("look around").contains("which is on"))
        assertFalse(runner.getCompleted())
        runner.step("focus on signal light bulb")
        assertEquals(100, runner.getScore())
        assertTrue(runner.getCompleted())
    }

    @Test def bulbNeedsBothBatteryTerminalsAndFocusWaitsForIt():Unit = {
        assertEquals("There is no terminal called battery terminal 3 here.", runner.step("connect battery terminal 3 to red wire terminal 1"))
        // The focus goal is ordered after the bulb is on, so focusing early counts only "find the light bulb"
        runner.step("focus on signal light bulb")
        // Score is 100 times the goals done, minus one if a penalty holds, divided by the goal
        // count with integer truncation.
        assertEquals(16, runner.getScore())
        halfCircuit.foreach(runner.step)
        // Both bulb sides now reach only battery terminal 1. Battery terminal 2 is in neither
        // reach, because reach never passes through a battery, so the bulb stays off.
        runner.step("connect blue wire terminal 2 to battery terminal 1")
        assertTrue(runner.step("look around").contains("which is off"))
        assertFalse(runner.getCompleted())
    }

    /**
     * Builds a room by hand, without a task, so each flag combination is tested on a known wiring.
     */
    @Test def connectedToWireFlags():Unit = {
        val room = new EnvObject("room")
        val agent = new Agent()
        val (bulb, battery, wire, wire2) = (new LightBulb("signal"), new Battery(), new Wire(), new Wire())
        Seq(agent, bulb, battery, wire, wire2).foreach(room.addObject)
        def goal(leftSide:Boolean, rightSide:Boolean, touchingWire:Boolean, multipleTouching:Boolean):Boolean =
            GoalObjectConnectedToWire("signal light bulb", leftSide, rightSide, touchingWire, multipleTouching, "").isSatisfied(agent)

        bulb.terminal1.connect(battery.terminal1)
        // Terminal 1 touches only the battery, so requiring a wire fails, and the unwired right
        // side fails when it is required.
        assertFalse(goal(leftSide=true, rightSide=false, touchingWire=true, multipleTouching=true))
        assertTrue(goal(leftSide=true, rightSide=false, touchingWire=false, multipleTouching=true))
        assertFalse(goal(leftSide=true, rightSide=true, touchingWire=false, multipleTouching=true))
        bulb.terminal2.connect(wire.terminal1)
        bulb.terminal2.connect(wire2.terminal1)
        // Two wires on terminal 2 fail when exactly one connection is required, and they fail
        // touchingWire=false because a wire is among them.
        assertFalse(goal(leftSide=false, rightSide=true, touchingWire=true, multipleTouching=false))
        assertTrue(goal(leftSide=false, rightSide=true, touchingWire=true, multipleTouching=true))
        assertFalse(goal(leftSide=false, rightSide=true, touchingWire=false, multipleTouching=true))
    }
}
