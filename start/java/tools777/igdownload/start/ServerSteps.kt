package tools777.igdownload.start

import android.widget.TextView
import com.google.gson.JsonPrimitive
import tools777.igdownload.model.net.StandIn
import tools777.igdownload.model.user.UserRepository
import tools777.igdownload.ui.main.MainActivity
import tools777.igdownload.util.LngSwitchUtil

/** Issue 4: the start-up login and the trends, answered by the stand-in server from its data. */
val serverSteps: List<Step> = listOf(
        "Login at start" to {
            val users = UserRepository[main.application]
            val login = StandIn.awaitRecord("user/login") { true }["body"].asJsonObject["device_info"].asJsonObject
            waitFor("the issued token") { users.token.ifEmpty { null } }
            println("Login sent device ${login["device_id"]} (${login["lang"]}); the app stored user_id ${users.userId}, token ${users.token}")
            val later = StandIn.awaitRecord("") { it["X-PR-Id"] == JsonPrimitive(users.userId) }
            println("A later call, ${later["path"]}, came as ${later["X-PR-Id"]}: the stand-in found it signed in = ${later["authorized"]}")
        },
        "Trends: the hot words in the search bar" to {
            val words = waitFor("hot words") { main.viewModel.hotWordData.value }
            println("Hot words (tag/trends?lang=${LngSwitchUtil.getLanguageType(main)}): $words")
            println("The search bar shows \"${(main.binding.textSwitcher.currentView as TextView).text}\", the next every ${MainActivity.HOT_WORD_SECONDS} s")
        },
)
