# Sample service group template (ha command lines, read through hacf -tftocmd): a process that
# depends on an IP address.
hagrp -add ProcessGroup
hagrp -modify ProcessGroup Parallel 0
hares -add ProcessGroup_ip IP ProcessGroup
hares -modify ProcessGroup_ip Device lo
hares -modify ProcessGroup_ip Address 127.0.0.1
hares -modify ProcessGroup_ip NetMask 255.0.0.0
hares -add ProcessGroup_proc Process ProcessGroup
hares -modify ProcessGroup_proc PathName /bin/sleep
hares -modify ProcessGroup_proc Arguments 3600
hares -link ProcessGroup_proc ProcessGroup_ip
