/*
 * Checks the order of the task list and that salt-water-tiny variation 0 loads with its
 * description and starting room. It also checks that variation 1 is rejected with the exact error,
 * since the task has one variation, and that an unknown task name fails to load.
 */
package welleto.runtime

import org.junit.Assert._
import org.junit.Test
import welleto.runtime.pythonapi.PythonInterface

class PythonInterfaceTest {
    @Test def listsAndLoadsTasks():Unit = {
        val runner = new PythonInterface()
        assertArrayEquals(Array[AnyRef]("salt-water-tiny", "circuit-build-tiny"), runner.getTaskNames().toArray[AnyRef])

        val (loaded, description) = runner.load("salt-water-tiny", 0)
        assertTrue(loaded)
        assertTrue(description.startsWith("Your task is to make salt water"))
        val look = runner.step("look around")
        assertTrue(look, look.contains("test lab") && look.contains("glass cup (containing water)") && look.contains("sodium chloride"))

        assertEquals((false, "ERROR: The requested variation (1) exceeds the total number of variations (1)."), runner.load("salt-water-tiny", 1))
        assertFalse(runner.load("no-such-task", 0)._1)
    }
}
