/*
 * Plays salt-water-tiny through PythonInterface and checks the score after each action. It covers
 * a full run, the soft penalty for focusing on the wrong object, and actions that are refused
 * without changing the world.
 */
package welleto.tasks

import org.junit.Assert._
import org.junit.Test
import welleto.runtime.pythonapi.PythonInterface

class SaltWaterTinyTest {
    private val runner = new PythonInterface()
    runner.load("salt-water-tiny", 0)

    private def scoreAfter(action:String):Int = {
        runner.step(action)
        return runner.getScore()
    }

    @Test def playsToCompletion():Unit = {
        // The first step already scores 40, because goals that hold in the starting room are
        // marked done on the first update.
        assertEquals(40, scoreAfter("look around"))
        assertEquals(60, scoreAfter("move sodium chloride to glass cup"))
        // Mixing uses up the water and sodium chloride; the goal of putting them together stays done
        assertEquals(80, scoreAfter("mix glass cup"))
        assertTrue(runner.step("look around").contains("glass cup (containing salt water)"))
        assertFalse(runner.getCompleted())
        assertEquals(100, scoreAfter("focus on salt water"))
        assertTrue(runner.getCompleted())
    }

    @Test def softPenaltyAndActionsThatChangeNothing():Unit = {
        // Focusing on the glass cup gives 20 rather than the 40 of a plain first step, because the
        // wrong focus costs one goal's share.
        assertEquals(20, scoreAfter("focus on glass cup"))
        assertFalse(runner.getCompleted())
        assertEquals("The glass cup does not hold both water and sodium chloride.", runner.step("mix glass cup"))
        assertEquals("The water is not a container.", runner.step("move sodium chloride to water"))
        assertEquals("There is no salt water here.", runner.step("focus on salt water"))
        assertTrue(runner.step("look around").contains("\tsodium chloride"))
        runner.step("move sodium chloride to glass cup")
        runner.step("mix glass cup")
        // Refocusing on the salt water satisfies the find goal, which ends its penalty, so the
        // full score returns.
        assertEquals(100, scoreAfter("focus on salt water"))
    }
}
